#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths and has Debian's aapt
# make R for the app and each library, and the resource APK that Robolectric loads.
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
res=() pkgs=()
for aar in target/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") dir=target/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=target/classes; [ "$scope" = test ] && out=target/test-classes
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'; done
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J target/generated-sources/r -F target/app.ap_
