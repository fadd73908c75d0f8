#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that the build defines (app and library
res/) and that the first commit's R pieces (src/main/java/com/dratefen/dms/app/R*.java) name, to the
id those files give it. Run from the project root after changing res/, then build."""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(base, 'src/main/java/com/dratefen/dms/app')
public = os.path.join(base, 'src/main/res/values/public.xml')

pinned = {}
for f in sorted(os.listdir(src)):
    if re.fullmatch(r'R(\.\d)?\.java', f):
        kind = None
        for line in open(os.path.join(src, f), encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'static final int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})', line)
            if m and kind != 'styleable':
                pinned[(kind, m.group(1))] = m.group(2).lower()

# Which resources are defined: run aapt (without public.xml) and read the R it makes.
if os.path.exists(public):
    os.remove(public)
target = os.path.join(base, 'target')
subprocess.run(['bash', os.path.join(base, 'tools/android-resources.sh'), target], check=True,
               stdout=subprocess.DEVNULL)
defined = {}
dump = subprocess.run(['aapt', 'dump', 'resources', os.path.join(target, 'resources.ap_')], check=True,
                      capture_output=True, text=True).stdout
for m in re.finditer(r'spec resource 0x\w+ [\w.]+:(\w+)/(\S+):', dump):
    # R names a style "A.B" as A_B.
    defined[(m.group(1), m.group(2).replace('.', '_'))] = m.group(2)

# aapt checks public ids before it reads the layouts' @+id, so pinned ids are declared here too.
declared = set()
for f in os.listdir(os.path.dirname(public)):
    declared.update(re.findall(r'<item name="(\w+)" type="id"', open(os.path.join(os.path.dirname(public), f)).read()))
with open(public, 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/make-public-xml.py: the ids that the first '
              'commit\'s R pieces give. -->\n<resources>\n')
    for (kind, name) in sorted(k for k in pinned if k[0] == 'id' and k in defined and k[1] not in declared):
        out.write('    <item name="%s" type="id" />\n' % name)
    for (kind, name), rid in sorted(pinned.items(), key=lambda e: e[1]):
        if (kind, name) in defined:
            out.write('    <public type="%s" name="%s" id="%s" />\n' % (kind, defined[(kind, name)], rid))
    out.write('</resources>\n')
print('pinned %d of %d' % (sum(1 for k in pinned if k in defined), len(pinned)))
