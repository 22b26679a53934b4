#!/usr/bin/env bash
# Explodes the AARs that Maven copied into target/aars/{main,test}, puts their classes on the
# class path (target/classes, target/test-classes), compiles the app's resources with the AARs'
# resources by aapt (R.java + a resources apk) and writes Robolectric's test_config.properties.
# Usage: android-res.sh <project basedir> <build directory>
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail

BASE=$(cd "${1:?basedir}" && pwd)
TARGET=${2:?build directory}
mkdir -p "$TARGET"; TARGET=$(cd "$TARGET" && pwd)
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-res.sh: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

EXPLODED="$TARGET/aars-exploded"
GEN="$TARGET/generated-sources/r"
rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

# 1. explode AARs; their classes.jar (and libs/*.jar) go onto the class path
for scope in main test; do
  [ "$scope" = main ] && dest="$TARGET/classes" || dest="$TARGET/test-classes"
  for aar in "$TARGET/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$EXPLODED/$scope/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

# 2. aapt: app res first (wins), then every main AAR's res as overlay
res_args=(-S "$BASE/src/main/res")
extra_packages=()
for dir in "$EXPLODED"/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then   # library code references its own R class
    extra_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${extra_packages[@]}" | sort -u | paste -sd: -)
assets="$TARGET/no-assets"; mkdir -p "$assets"

aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" -J "$GEN" -F "$TARGET/resources.ap_"

# 3. tell Robolectric where manifest, resources apk and assets are
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.example.lol
PROPS
