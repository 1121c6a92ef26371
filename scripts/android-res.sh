#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that the build copied into
# target/aars, puts their classes on the class path (target/classes, or target/test-classes for
# test-only ones), and runs Debian's aapt over src/main/res and the AARs' res to make R for the app
# and every AAR package, and the resources apk Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/gen"
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aars/$name.aar")
  fi
  out="$T/classes"
  case "$name" in monitor-*) out="$T/test-classes" ;; esac
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$(realpath "../../$j")")
  done
  rm -rf "$out/META-INF"
  # The old support library lends its classes only: its resources would clash with androidx's.
  case "$name" in *-28.0.0) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/gen" --extra-packages "$extra" -F "$T/resources.ap_"
# The app holds its own Manifest class (the permission names): aapt's copy would clash with it.
rm -f "$T/gen/com/dradelio/hjbus/Manifest.java"
