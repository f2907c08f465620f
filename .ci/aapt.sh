#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of each AAR on the class path and
# runs aapt over the app's res and the libraries' res, making R and target/resources.ap_.
# Usage: aapt.sh BASEDIR TARGET EXTRA_PACKAGES
set -euo pipefail
base=$1; target=$2; extra=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/r"
unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    mark="$2/.$name.unpacked"
    [ -e "$mark" ] && continue
    tmp=$(mktemp -d)
    unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$2" -x 'META-INF/*'
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
      rm -rf "$target/aar-res/$name"; mkdir -p "$target/aar-res/$name"; cp -r "$tmp/res" "$target/aar-res/$name/"
    fi
    rm -rf "$tmp"; touch "$mark"
  done
}
if [ ! -d "$target/apklib/src" ]; then
  for a in "$target"/apklib-dist/*.apklib; do unzip -q -o "$a" -d "$target/apklib"; done
fi
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"
rm -rf "$target/aar-res/"*androidx* 2>/dev/null || true
args=(-S "$base/src/main/res")
for d in "$target"/aar-res/*/res "$target/apklib/res"; do [ -d "$d" ] && args+=(-S "$d"); done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
