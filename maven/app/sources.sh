#!/usr/bin/env bash
# Copies src/main/java, less every file named in out-of-build.txt, to the directory the compilers read.
# usage: sources.sh PROJECT_DIR OUT_DIR
# out-of-build.txt: one file a line, its path under src/main/java, then its reason; '#' lines are comments.
set -euo pipefail
TOP=$(cd "$1" && pwd)
OUT=$2
rm -rf "$OUT" && mkdir -p "$OUT"
cd "$TOP/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort > "$OUT.all"
awk '!/^#/ && NF {print $1}' "$TOP/out-of-build.txt" | sort -u > "$OUT.out"
comm -23 "$OUT.all" "$OUT.out" | tar -cf - -T - | tar -xf - -C "$OUT"
echo "sources: $(comm -23 "$OUT.all" "$OUT.out" | wc -l) in the build, $(wc -l < "$OUT.out") out of it"
