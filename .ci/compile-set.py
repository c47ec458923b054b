#!/usr/bin/env python3
"""Recomputes the compile set: every source file that compiles together with the others, found by compiling
all of them without a source path and dropping the files javac reports errors in, until none is left; the
rest is written into pom.xml's maven-compiler-plugin <excludes>. Needs a prior `mvn generate-sources`
(target/aar, target/classes) and the class path in target/cp.txt (mvn dependency:build-classpath
-Dmdep.outputFile=target/cp.txt). Usage: python3 .ci/compile-set.py [-v]"""
import os, re, subprocess, sys, tempfile
roots = ['src/main/java', 'stubs/src/main/java']
files = sorted(os.path.join(dp, f)
                for r in roots for dp, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
rdir = tempfile.mkdtemp()
subprocess.run(['bash', '-c', 'res=$(ls -d target/aar/compile/*/res | sed "s/^/-S /"); '
                'pk=$(grep -ho \'package="[^"]*"\' target/aar/compile/*/AndroidManifest.xml | sed \'s/package="//;s/"//\' | paste -sd:); '
                'aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk '
                '-S src/main/res $res --extra-packages "$pk" -J ' + rdir], check=True)
rfiles = [os.path.join(dp, f) for dp, _, fs in os.walk(rdir) for f in fs]
cp = ':'.join(p for p in open('target/cp.txt').read().strip().split(':') if not p.endswith('.aar')) + ':target/classes'
keep, out = set(files), tempfile.mkdtemp()
while True:
    r = subprocess.run(['javac', '-encoding', 'UTF-8', '--release', '8', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none',
                        '-implicit:none', '-sourcepath', rdir, '-d', out, '-cp', cp] + sorted(keep) + rfiles,
                       capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)} & keep
    if '-v' in sys.argv: print(len(keep), 'files,', len(bad), 'with errors', file=sys.stderr)
    if r.returncode == 0: break
    if not bad: sys.exit(r.stderr)
    keep -= bad
excl = sorted(f.split('/java/', 1)[1] for f in set(files) - keep)
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % e for e in excl)
pom = re.sub(r'(<excludes>\n).*?(          </excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('compiled %d of %d files; %d excluded' % (len(keep), len(files), len(excl)))
