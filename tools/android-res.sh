#!/usr/bin/env bash
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes, and links the app's and the AARs' resources with Debian's
# aapt into R.java sources and the resource apk that Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
res_args=() packages=(com.fenvavex.library)
for aar in "$T"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.core 1.0.0 (which flexbox loads) is support-compat 28 renamed: its res repeat support-compat's
    # with clashing attr formats, so only its R is generated (same names, same ids)
    [ "$pkg" = androidx.core ] || res_args+=(-S "$dir/res")
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/com/dorrizo/fenvavex/Manifest.java"  # the tree holds its own
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/$( [ -d src/main/assets ] && echo src/main/assets || echo "$T/assets" )
android_custom_package=com.dorrizo.fenvavex
PROPS
