#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, rewrites every res/
# for Debian's aapt v1 and links them with the app's resources into R.java (one per package) and
# target/resources.ap_, which Robolectric reads through test_config.properties.
# Usage: android-res.sh BASEDIR TARGETDIR
set -euo pipefail
BASE=$1; T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aars/exploded" "$T/res-libs" "$T/res-app" "$T/generated-sources/r"
mkdir -p "$T/aars/exploded/main" "$T/aars/exploded/test" "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r"

unpack() { # kind dest-classes
  for aar in "$T/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aars/exploded/$1/$name"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    for lib in "$dir"/libs/*.jar; do if [ -e "$lib" ]; then unzip -qo "$lib" -d "$2"; fi; done
  done
}
unpack main "$T/classes"
unpack test "$T/aar-test-classes"

# The synthetics compiler plugin, rewritten for the unshaded compiler.
python3 "$BASE/build/unshade.py" "$T/kotlin-plugins/kotlin-android-extensions-${KOTLIN_VERSION:-1.7.21}.jar" \
  "$T/kotlin-plugins/kotlin-android-extensions-unshaded.jar"

# Resources: the app's, then material, appcompat, appcompat-resources, then the rest alphabetically.
python3 "$BASE/build/aapt1_compat.py" "$BASE/src/main/res" "$T/res-app"
ordered=()
for first in material appcompat appcompat-resources; do
  d=$(ls -d "$T/aars/exploded/main/$first"-[0-9]* 2>/dev/null | head -1 || true)
  if [ -n "$d" ]; then ordered+=("$d"); fi
done
for d in "$T"/aars/exploded/main/*; do
  case " ${ordered[*]} " in *" $d "*) continue;; esac
  ordered+=("$d")
done
args=(); pkgs=()
for d in "${ordered[@]}"; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    python3 "$BASE/build/aapt1_compat.py" "$d/res" "$T/res-libs/$name"
    args+=(-S "$T/res-libs/$name")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$T/res-app" "${args[@]}" -A "$BASE/src/main/assets" \
  -J "$T/generated-sources/r" --custom-package com.jalrodex.android --extra-packages "$extra" \
  -F "$T/resources.ap_"

# aapt v1 has no navigation type: graphs live in xml/, and R.navigation names them there.
python3 "$BASE/build/aapt1_compat.py" --nav-alias "$T/res-app" "$T/generated-sources/r/com/jalrodex/android/R.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalrodex.android
PROPS
