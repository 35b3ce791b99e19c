#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar: their classes go into
# target/classes (main) or target/test-classes (test only), and Debian's aapt compiles src/main/res
# with their res into target/resources.ap_, writing R for the app and for each library package.
# Usage: bash aars.sh <framework-res.apk>
set -euo pipefail
framework_res="$1"
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/assets" "$target/generated-sources/r"

unpack() { # <scope> <classes folder>
    for aar in "$target/aar/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/x/$1/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res_args=()
for dir in "$target"/aar/x/main/*; do
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
done
extra=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target"/aar/x/main/*/AndroidManifest.xml | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_args[@]}" -A "$target/assets" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
