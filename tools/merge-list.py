#!/usr/bin/env python3
# Developer aid, not part of the build: git config merge.leftout.driver "python3 tools/merge-list.py %O %A %B" and "sources-left-out.txt merge=leftout" in .git/info/attributes.
"""git merge driver for sources-left-out.txt: %O %A %B. A file stays listed only if no side took it off;
lines a side added stay; a line a side moved to another comment section goes where that side put it."""
import sys
O, A, B = (open(p).read().splitlines() for p in sys.argv[1:4])
def sections(lines):
    sec, out = None, {}
    for l in lines:
        if l.startswith('#'): sec = l
        elif l.strip(): out[l] = sec
    return out
so, sa, sb = sections(O), sections(A), sections(B)
def keep(l):
    if not l.strip(): return False
    if l.startswith('#'):
        return not ((l in O) and (l not in A or l not in B))
    inO = l in so
    return (l in sa and l in sb) if inO else (l in sa or l in sb)
out = [l for l in A if keep(l)]
prev = None
for l in B:
    if not keep(l):
        continue
    moved = (not l.startswith('#')) and l in so and l in sa and sb.get(l) != so.get(l) and sa.get(l) == so.get(l)
    if l in out and not moved:
        prev = l; continue
    if l in out: out.remove(l)
    i = out.index(prev) + 1 if prev in out else len(out)
    out.insert(i, l); prev = l
seen, final = set(), []
for l in out:
    if l.startswith('#') or l not in seen:
        final.append(l); seen.add(l)
open(sys.argv[2], 'w').write('\n'.join(final) + '\n')
