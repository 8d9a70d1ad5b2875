#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths and makes R with aapt (Maven reads no AAR by itself).
#   build/android.sh main <framework-res.apk>   (generate-sources)
#   build/android.sh test                        (generate-test-sources)
set -euo pipefail
t=target
unpack() { # $1 = folder of copied AARs/apklibs, $2 = classes folder
    mkdir -p "$1/x" "$2"
    for f in "$1"/*.aar "$1"/*.apklib; do
        [ -e "$f" ] || continue
        d="$1/x/$(basename "$f")"
        [ -d "$d" ] && continue
        mkdir -p "$d" && unzip -q -o "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$2"
        done
    done
    return 0
}
if [ "$1" = test ]; then
    unpack "$t/aars-test" "$t/test-classes"
    exit 0
fi
unpack "$t/aars" "$t/classes"
out="$t/generated-sources/r"
stamp="$out/.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$stamp" -print -quit)" ]; then
    exit 0
fi
res=(-S src/main/res)
pkgs=()
for d in "$t"/aars/x/*; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ] || [[ "$d" == *.apklib ]]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$out" && mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$2" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$out" -F "$t/resources.ap_"
touch "$stamp"
