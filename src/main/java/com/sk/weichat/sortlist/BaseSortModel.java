/*
 * Generic wrapper that pairs a data object with its sort keys; FriendSortAdapter reads firstLetter
 * and bean, and BaseComparator reads firstLetter and wholeSpell.
 */
package com.sk.weichat.sortlist;

/**
 * 带排序信息的数据：原数据、首字母、全拼、简拼
 */
public class BaseSortModel<T> {
    private T bean;
    /**
     * Must be a non-empty string: the adapter calls charAt(0) on it and the comparator calls
     * equals on it.
     */
    private String firstLetter;
    private String wholeSpell;
    private String simpleSpell;

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }
}
