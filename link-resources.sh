#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes; androidx.test monitor into target/test-classes), and links the app's
# resources with theirs through Debian's aapt: R for the app and each library package, and
# target/resources.ap_ (resources, assets, binary manifest) for Robolectric.
# Usage (from pom.xml): link-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")"
target=$1 framework=$2
res_args=(-S src/main/res) packages=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
unpack() { # $1 = aar, $2 = where its classes go
  local dir=$target/aar/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
    # aapt1 knows no <id> tag: write it as an item of type id
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
