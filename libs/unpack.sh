#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to $1/aar-files: its res/, assets/, manifest and jars go to $1/aars/<name>/,
# and the classes of its classes.jar and libs/*.jar to $1/classes, which is this module's output.
set -euo pipefail
target=$1
stamp=$target/aars/.done
[ -f "$stamp" ] && [ -z "$(find "$target/aar-files" -newer "$stamp" -name '*.aar' | head -1)" ] && exit 0
rm -rf "$target/aars"; mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aars/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' \
      'module-info.class' 'META-INF/versions/*' -d "$target/classes" 2>/dev/null || [ $? -eq 11 ]
  done
done
touch "$stamp"
