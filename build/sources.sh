#!/usr/bin/env bash
# Lays the sources that the build compiles into target/src-main: src/main/java and the SDK
# stand-ins of stubs/sdk, less the pom's exclude list (paths or globs under src/main/java, one a line).
# Usage: sources.sh BASEDIR TARGETDIR "EXCLUDES"
set -euo pipefail
shopt -s globstar nullglob extglob
BASE=$1; T=$2; EXCLUDES=$3
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
cp -a "$BASE/src/main/java/." "$T/src-main/"
if [ -d "$BASE/stubs/sdk" ]; then cp -a "$BASE/stubs/sdk/." "$T/src-main/"; fi
cd "$T/src-main"
while read -r pattern; do
  pattern=$(echo "$pattern" | xargs)
  [ -z "$pattern" ] && continue
  for f in $pattern; do rm -rf "$f"; done
done <<< "$EXCLUDES"
find . -type d -empty -delete
