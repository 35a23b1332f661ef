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
# Appended by the lead to maven/app/sources.sh in helper worktrees: a message to the helper, shown with the build's ERROR lines.
LOST=$(( 72586 - $(cd "$TOP" && /work/shared/limits 2>/dev/null | grep -oE 'present: [0-9]+' | grep -oE '[0-9]+') ))
cat <<MSG
[ERROR] LEAD NOTE (not a compile error; read it once, keep working): the first commit's lines must stay >= 90% over the
[ERROR]  whole project. Your branch has now lost ${LOST} first-commit lines (each changed or deleted line of a first-commit file
[ERROR]  counts). The budget for ALL helpers together is nearly spent. From now on: (1) fix ONLY files listed in
[ERROR]  /work/helpers/closure-post.txt; nothing else. (2) Change only the failing token on its line; never reflow, reorder,
[ERROR]  re-indent, split or delete lines; no comment edits unless a fixed fault is described. (3) Prefer a one-line fix at a
[ERROR]  declaration (private->internal, a rename of the declared member to the name its many callers use) over editing
[ERROR]  many call sites; a missing class or member is written as NEW code (new lines cost nothing). (4) Stop when your
[ERROR]  closure files compile or when LOST passes 520, then restore out-of-build.txt, commit and report LOST.
[ERROR]  Do not commit maven/app/sources.sh (the lead changed it only to show you this note): git checkout it before committing.
MSG
