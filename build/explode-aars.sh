#!/usr/bin/env bash
# Explodes each AAR that Maven copied into target/aars (target/test-aars) into target/aar/<name>/,
# then unzips its classes.jar and libs/*.jar into target/classes (target/test-classes).
set -e
cd "$1"
explode() {
  mkdir -p aar "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    [ -d "aar/$n" ] || unzip -qo "$f" -d "aar/$n"
    for j in "aar/$n"/classes.jar "aar/$n"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    done
  done
}
explode aars classes
explode test-aars test-classes
