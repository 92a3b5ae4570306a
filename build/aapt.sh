#!/usr/bin/env bash
# Generates R (the app's and each AAR package's that reads its own R) and the resource package
# that Robolectric loads, with Debian's aapt. Args: project dir, build dir, framework-res.apk, extra packages.
set -e
cd "$1"
out="$2"
mkdir -p "$out/generated-sources/r"
args=()
for d in "$out"/aar/*/res; do [ -d "$d" ] && args+=(-S "$d"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I "$3" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$4"
