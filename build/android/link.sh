#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $2/aars: their classes go into $2/classes,
# their res/ is made readable for aapt v1, then aapt links the app's resources with them, writes R for
# com.qualevio.xuan and every library package, and the .ap_ that Robolectric reads.
set -euo pipefail
app=$1 out=$2
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/classes/com/android/tools"

res_args=() packages=()
# The app's direct libraries first: with several -S, the first wins.
for aar in $(ls "$out"/aars/qmui-*.aar "$out"/aars/BaseRecyclerViewAdapterHelper-*.aar \
    "$out"/aars/material-*.aar "$out"/aars/appcompat-*.aar; ls "$out"/aars/*.aar | sort); do
  dir="$out/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="x"/> in values, a format on an android: attr in a styleable,
    # and a forward "@id/x" in layouts.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' \
      -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$dir/res")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$app/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$app/src/main/res" "${res_args[@]}" -A "$app/src/main/assets" \
  -J "$out/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -F "$out/resources.ap_"

# Robolectric reads this from the test class path.
cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_merged_assets=$app/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.qualevio.xuan
EOF
