#!/usr/bin/env python3
"""Copies a res/ folder and rewrites what Debian's aapt v1 rejects but aapt2 accepts.

- navigation/ is no resource type for aapt v1: graphs move to xml/, @navigation/ becomes @xml/;
  with --nav-alias, R.java gets a navigation class naming those xml ids.
- <id name=".."/> in values becomes <item type="id" name=".."/>.
- format= on android: attrs inside declare-styleable is dropped, and so are duplicate attrs.
- forward @id/ references in non-values XML become @+id/.
Usage: aapt1_compat.py SRC_RES DEST_RES | aapt1_compat.py --nav-alias APP_RES R.java
"""
import os, re, shutil, sys


def rewrite_values(text):
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)

    def styleable(m):
        body = re.sub(r'(<attr\s+[^>]*name="android:[^"]*")\s+format="[^"]*"', r'\1', m.group(0))
        body = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")', r'\1\2', body)
        seen, out = set(), []
        for line in body.split('\n'):
            a = re.search(r'<attr\s+[^>]*name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def copy(src, dest):
    if os.path.exists(dest):
        shutil.rmtree(dest)
    os.makedirs(dest)
    if not os.path.isdir(src):
        return
    for d in sorted(os.listdir(src)):
        sd = os.path.join(src, d)
        if not os.path.isdir(sd):
            continue
        dd = d.replace('navigation', 'xml', 1) if d.startswith('navigation') else d
        os.makedirs(os.path.join(dest, dd), exist_ok=True)
        for f in os.listdir(sd):
            sf, df = os.path.join(sd, f), os.path.join(dest, dd, f)
            if not f.endswith('.xml'):
                shutil.copyfile(sf, df)
                continue
            text = open(sf, encoding='utf-8').read()
            text = text.replace('@navigation/', '@xml/')
            if d.startswith('values'):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(df, 'w', encoding='utf-8') as out:
                out.write(text)


def nav_alias(app_res, r_java):
    marker = app_res.rstrip('/') + '.navigation'
    graphs = set(open(marker).read().split()) if os.path.exists(marker) else set()
    if not graphs:
        return
    text = open(r_java, encoding='utf-8').read()
    ids = dict(re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', text.split('public static final class xml {')[1].split('}')[0]))
    cls = '    public static final class navigation {\n' + ''.join(
        '        public static final int %s=%s;\n' % (g, ids[g]) for g in sorted(graphs) if g in ids) + '    }\n'
    i = text.rstrip().rfind('}')
    with open(r_java, 'w', encoding='utf-8') as out:
        out.write(text[:i] + cls + '}\n')


if __name__ == '__main__':
    if sys.argv[1] == '--nav-alias':
        nav_alias(sys.argv[2], sys.argv[3])
    else:
        copy(sys.argv[1], sys.argv[2])
        nav = os.path.join(sys.argv[1], 'navigation')
        if os.path.isdir(nav):
            with open(sys.argv[2].rstrip('/') + '.navigation', 'w') as m:
                m.write('\n'.join(f[:-4] for f in os.listdir(nav) if f.endswith('.xml')))
