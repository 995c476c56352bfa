#!/usr/bin/env python3
# Developer aid, not part of the build.
"""Bring files into the build: takes the given candidates (paths relative to src/main/java, or a part key
whose list is ../shared/parts/KEY.txt) off sources-left-out.txt, compiles (mvn -o compile), puts back
every file that has an error, and repeats until the build is clean. Run from the root of a work tree.
  python3 tools/bringin.py shell            # try every file of part shell
  python3 tools/bringin.py app/foo/Bar.kt   # try one file
  python3 tools/bringin.py --all            # try every left-out file (except the '# repeat' section)
Prints which came in and which stayed out; the last compile log is target/bringin.log."""
import re, subprocess, sys, os

LIST = 'sources-left-out.txt'

def read():
    return open(LIST).read().splitlines()

def cands(args, lines):
    left = [l for l in lines if l and not l.startswith('#')]
    if args == ['--all']:
        out, rep = [], False
        for l in lines:
            if l.startswith('#'):
                rep = 'repeat' in l.lower()
            elif l and not rep:
                out.append(l)
        return out
    out = []
    for a in args:
        if os.path.exists(f'../shared/parts/{a}.txt') and '/' not in a:
            out += [l.strip() for l in open(f'../shared/parts/{a}.txt') if l.strip() in left]
        else:
            out.append(a)
    return out

def write(lines, removed):
    open(LIST, 'w').write('\n'.join(l for l in lines if l not in removed) + '\n')

def main():
    lines = read()
    trying = set(cands(sys.argv[1:], lines))
    failed = set()
    for it in range(30):
        write(lines, trying - failed)
        r = subprocess.run('mvn -B -ntp -o compile > target/bringin.log 2>&1', shell=True)
        log = open('target/bringin.log', errors='replace').read()
        if r.returncode == 0:
            break
        bad = set(m for m in re.findall(r'target/included-src/([^:\s]+\.(?:kt|java))', log))
        new = bad & (trying - failed)
        if not new:
            print('build fails outside the candidates; see target/bringin.log')
            print('\n'.join(l for l in log.splitlines() if 'ERROR' in l)[:3000])
            write(lines, trying - failed)
            sys.exit(1)
        failed |= new
        print(f'pass {it + 1}: {len(new)} put back')
    came = sorted(trying - failed)
    print(f'came in ({len(came)}):'); print('\n'.join('  ' + c for c in came))
    print(f'stayed out ({len(failed)})')

if __name__ == '__main__':
    os.makedirs('target', exist_ok=True)
    main()
