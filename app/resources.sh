#!/usr/bin/env bash
# Links the app's manifest and res/ with the AARs' res/ through Debian's aapt (v1): writes the R classes
# of the app and of every library package, the resource package that Robolectric loads and its
# test_config.properties, then checks that R holds the ids that the code's constant classes pin.
# Usage: resources.sh SRC_MAIN AARS_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
main=$1 aars=$2 target=$3 framework=$4
gen=$target/generated-sources/r libres=$target/aar-res
# The framework-res.apk is API 29: library resources that need newer attributes only matter on API 31+
# (android:lStar in core and material's color-v31, the splash attributes in core-splashscreen's values-v31).
if [ ! -f "$libres/.done" ] || [ -n "$(find "$aars" "$0" -maxdepth 1 -newer "$libres/.done" | head -1)" ]; then
  rm -rf "$libres" "$target/aar-assets"; mkdir -p "$libres" "$target/aar-assets"
  # The AARs' assets (time4j's calendar data, ...) go into the resource package, as an APK carries them.
  for dir in "$aars"/*/assets; do if [ -d "$dir" ]; then cp -r "$dir"/. "$target/aar-assets"; fi; done
  for dir in "$aars"/*/; do
    name=$(basename "$dir")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    cp -r "$dir/res" "$libres/$name"
    rm -rf "$libres/$name"/*-v31 "$libres/$name"/*-v31-* "$libres/$name"/*-v33 "$libres/$name"/*-v34
    # aapt v1 takes no <id>, no <macro>, and no format on a framework attribute.
    # Written for aapt2: macros are replaced by their values, forward @id references become @+id.
    macros=$(cat "$libres/$name"/values*/*.xml 2>/dev/null | perl -0ne 'while (/<macro name="([^"]+)">(.*?)<\/macro>/gs) { print "$1\t$2\n" }' || true)
    if [ -n "$macros" ]; then
      printf '%s\n' "$macros" > "$libres/$name.macros"
      find "$libres/$name" -name '*.xml' -exec perl -pi -e 'BEGIN { open(M, "<", shift) or die; while (<M>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
        s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge' "$libres/$name.macros" {} +
    fi
    find "$libres/$name" -name '*.xml' ! -path '*values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    find "$libres/$name" -name '*.xml' -path '*values*' -exec perl -0pi -e \
      's/<attr [^>]*name="android:lStar"[^>]*>//g; s/<macro\b.*?<\/macro>//gs; s/<id (name="[^"]*")\s*\/>/<item type="id" $1\/>/g;
       s/<dimen (name="[^"]*")>([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" $1>$2<\/item>/g;
       s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g; s/<attr (name="android:[^"]*") format="[^"]*"/<attr $1/g' {} +
  done
  touch "$libres/.done"
fi
packages=app:app.res:billing:res:resources:ui.pooling:com.fenvinia.sensor.ui.screen.settings
packages=$packages:com.quanoria.android.apps.ads.lib.android:com.quanoria.android.apps.ads.lib.android.dialog
packages=$packages:com.quanoria.android.apps.base.ui.lib:com.quanoria.android.apps.base.ui.lib.android
packages=$packages:com.quanoria.android.apps.firebase.manager.lib.android:com.quanoria.android.apps.recommendation.lib.android
overlays=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -d "$libres/$name" ] || continue
  overlays+=(-S "$libres/$name")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
# Nothing to do when the resource package is newer than every input.
if [ -f "$target/resources.ap_" ] && [ -d "$gen" ] && [ -z "$(find "$main/AndroidManifest.xml" "$main/res" "$libres/.done" "$0" "$main/java" \
     -newer "$target/resources.ap_" -print -quit)" ]; then
  exit 0
fi
rm -rf "$gen"; mkdir -p "$gen" "$target/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$main/AndroidManifest.xml" \
  -S "$main/res" "${overlays[@]}" -A "$target/aar-assets" -I "$framework" -F "$target/resources.ap_" \
  --extra-packages "$packages" >"$target/aapt.log" 2>&1 || { cat "$target/aapt.log"; exit 1; }
# androidx.core reads android:lStar (0x01010647, API 31) through R.styleable.ColorStateListItem; the API 29
# framework-res cannot link it, the SDK 35 runtime has it: it goes back into that styleable.
find "$gen" -name R.java -exec perl -0pi -e 's/(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f), /$1, 0x01010647, /;
  s/(ColorStateListItem_alpha = )2;/${1}3;/; s/(ColorStateListItem_lStar = )3;/${1}4;/;
  s/(public static final int ColorStateListItem_android_color = 0;)/$1\n        public static final int ColorStateListItem_android_lStar = 2;/' {} +
cat >"$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenvinia.sensor
PROPS
# Every int a constant class pins must be the value of the same name and type in R.
awk '/public static final class/ { type = $5 } /public static final int [A-Za-z0-9_]+=0x/ {
       split($5, kv, "="); sub(/;/, "", kv[2]); print type, kv[1], kv[2] }' \
  "$gen/com/fenvinia/sensor/R.java" > "$target/r-ids.txt"
declare -A rid
while read -r type name value; do rid["$type/$name"]=$((value)); done < "$target/r-ids.txt"
declare -A types=([3]=attr [5]=color [6]=dimen [7]=drawable [8]=id [11]=layout [13]=menu [15]=navigation [18]=string [19]=style [21]=xml)
bad=0
while read -r file name value; do
  key=${types[$(( (value >> 16) & 255 ))]}/$name
  if [ "${rid[$key]:-}" != "$value" ]; then echo "R differs from $file: $key is ${rid[$key]:-missing}, the class pins $value"; bad=1; fi
done < <(grep -r -o 'public static int [A-Za-z0-9_]* = 21[0-9]\{8\};' "$main/java" | sed 's/:public static int / /; s/ = / /; s/;$//')
exit $bad
