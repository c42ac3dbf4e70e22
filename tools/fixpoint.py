#!/usr/bin/env python3
"""Developer helper: compile, add every file with an error to build-excludes.txt, repeat
until the build compiles. Run from a project root: python3 tools/fixpoint.py [max_rounds]
Only adds lines for files under src/main/java (never removes). Prints each round's count."""
import re, subprocess, sys, os
rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 30
K = re.compile(r'^\[ERROR\] file://.*?/target/selected-src/(\S+?\.kt):\d+:\d+ ')
J = re.compile(r'^\[ERROR\] .*?/target/selected-src/(\S+?\.java):\[\d+,\d+\] ')
for r in range(rounds):
    p = subprocess.run(['mvn', '-B', '-o', 'clean', 'compile'], capture_output=True, text=True)
    open('/tmp/fixpoint-%d.log' % os.getpid(), 'w').write(p.stdout)
    bad = set()
    for line in p.stdout.splitlines():
        m = K.match(line) or J.match(line)
        if m: bad.add(m.group(1))
    if p.returncode == 0:
        print('round', r, 'BUILD OK'); break
    if not bad:
        print('round', r, 'failed without file errors; see /tmp/fixpoint-%d.log' % os.getpid()); sys.exit(1)
    lines = open('build-excludes.txt').read().split('\n')
    lines = [l for l in lines if l.strip()]
    have = set(lines)
    lines += sorted(b for b in bad if b not in have)
    open('build-excludes.txt', 'w').write('\n'.join(lines) + '\n')
    print('round', r, 'excluded', len(bad), flush=True)
