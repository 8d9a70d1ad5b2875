/*
 * Comparator that orders sort models so the grouped friend list has contiguous letter sections,
 * with "#" last.
 */
package com.sk.weichat.sortlist;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后；首字母相同再按全拼排序
 */
public class BaseComparator<T> implements Comparator<BaseSortModel<T>> {

    @Override
    public int compare(BaseSortModel<T> o1, BaseSortModel<T> o2) {
        String l1 = o1.getFirstLetter();
        String l2 = o2.getFirstLetter();
        if (l1.equals(l2)) {
            // Ties within one letter are broken by the full spelling, for example "LI" sorts
            // before "LIU".
            return o1.getWholeSpell().compareTo(o2.getWholeSpell());
        }
        // Example: for "#" and "B" this check returns 1, so "#" sorts after "B", even though '#'
        // comes before 'A' in character order and plain compareTo would put it first.
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
