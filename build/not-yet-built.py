#!/usr/bin/env python3
"""Recomputes build/not-yet-built.txt: starts from an empty list (or, with --grow, from the current one) and runs
`mvn -o compile` again and again; every source file that an error names, or whose class has unresolved supertypes,
joins the list, until the build passes. The reason kept for each file is its first error. Run from the project root
after one online build (the reactor must have compiled once): python3 build/not-yet-built.py
Entries whose reason starts with "stays out" (a second copy of a class, named in the README) are always kept."""
import os, re, subprocess, sys

ROOT = os.getcwd()
SRC = os.path.join(ROOT, 'src/main/java') + '/'
BUILT = os.path.join(ROOT, 'build/app/target/src-built') + '/'
LIST = os.path.join(ROOT, 'build/not-yet-built.txt')


def read_list():
    entries, header = {}, []
    for line in open(LIST, encoding='utf-8'):
        if line.startswith('#') or not line.strip():
            if not entries:
                header.append(line)
            continue
        path, _, why = line.partition('#')
        entries[path.strip()] = why.strip()
    return entries, ''.join(header)


def write_list(entries, header):
    with open(LIST, 'w', encoding='utf-8') as f:
        f.write(header)
        for path in sorted(entries):
            f.write('%s  # %s\n' % (path, entries[path]))


def declarations():
    found = {}
    for dirpath, _, names in os.walk(SRC):
        for name in names:
            path = os.path.join(dirpath, name)
            text = open(path, encoding='utf-8', errors='ignore').read()
            m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            package = m.group(1) if m else ''
            for m in re.finditer(r'\b(?:class|interface|object|enum)\s+(\w+)', text):
                found.setdefault(package + '.' + m.group(1), os.path.relpath(path, ROOT))
    return found


def file_of(fqn, found):
    parts = fqn.split('.')
    for j in range(len(parts) - 1, 0, -1):
        key = '.'.join(parts[:j]) + '.' + parts[j]
        if key in found:
            return found[key]
    return None


def compile_errors(found):
    run = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=ROOT, capture_output=True, text=True)
    log = run.stdout + run.stderr
    errors, last = {}, None
    for line in log.splitlines():
        m = re.match(r'^\[ERROR\]\s+symbol:\s+(.*)$', line)
        if m and last and errors.get(last) == 'cannot find symbol':
            errors[last] = 'cannot find symbol: ' + ' '.join(m.group(1).split())
            continue
        m = re.match(r'^\[ERROR\] (/\S+?\.(?:kt|java)):? ?[\[(](\d+), ?(\d+)[\])]:? (.*)$', line)
        if m:
            for prefix in (BUILT, SRC):
                if m.group(1).startswith(prefix):
                    last = 'src/main/java/' + m.group(1)[len(prefix):]
                    errors.setdefault(last, ' '.join(m.group(4).split())[:110])
            continue
        m = re.match(r'^\[ERROR\]\s+class ([\w.$]+), unresolved supertypes: (.*)$', line)
        if m and file_of(m.group(1), found):
            errors.setdefault(file_of(m.group(1), found), 'unresolved supertype ' + m.group(2)[:90])
    return 'BUILD SUCCESS' in log, errors, log


def main():
    entries, header = read_list()
    if '--grow' not in sys.argv:
        entries = {k: v for k, v in entries.items() if v.startswith('stays out')}
    found = declarations()
    while True:
        write_list(entries, header)
        ok, errors, log = compile_errors(found)
        new = {k: v for k, v in errors.items() if k not in entries}
        print('%s: errors in %d files, %d new' % ('passes' if ok else 'fails', len(errors), len(new)), flush=True)
        if ok:
            break
        if not new:
            print('\n'.join(l for l in log.splitlines() if l.startswith('[ERROR]'))[:4000])
            sys.exit(1)
        entries.update(new)
    print('%d files listed' % len(entries))


if __name__ == '__main__':
    main()
