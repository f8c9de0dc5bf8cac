#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes beside the app's and makes
# R and the resource package with Debian's aapt. Argument: the build directory.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
mkdir -p "$target/classes" "$target/generated-sources/r"
unzip -qo "$target"/test-aars/monitor-*.aar classes.jar -d "$target/test-aars"
res=() packages=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    [ -s "$aar/R.txt" ] && packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
# aapt 1 refuses <id name="..."/> in values.
sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    "$target"/aars/{lifecycle-runtime,lifecycle-viewmodel,savedstate}-*/res/values/values.xml
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
