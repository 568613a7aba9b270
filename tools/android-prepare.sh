#!/usr/bin/env bash
# Build step run by Maven (see pom.xml): unpacks the AARs that maven-dependency-plugin copied and,
#   main: puts their classes into target/classes, compiles the app's res/ and theirs with aapt into
#         target/resources.ap_ and generates the libraries' R classes (the app's own R.java is committed);
#   test: puts the test AARs' classes into target/test-classes and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mode=$1
unpack() { # $1 = aar, $2 = class folder
  local dir="$target/aar/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  echo "$dir"
}
if [ "$mode" = main ]; then
  gen="$target/generated-sources/aapt"
  rm -rf "$gen" && mkdir -p "$gen"
  args=(-S "$base/src/main/res")
  packages=()
  for aar in "$target"/aars/main/*.aar; do
    dir=$(unpack "$aar" "$target/classes")
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.lifecycle.viewmodel.savedstate ]; then packages+=("$pkg"); fi
  done
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    "${args[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
  rm -f "$gen/com/ralvonia/crowdhelp/R.java"
else
  for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes" > /dev/null; done
  mkdir -p "$target/test-classes/com/android/tools"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ralvonia.crowdhelp
PROPS
fi
