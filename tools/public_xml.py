"""Writes a public.xml that pins each resource defined under RES_DIR to its id in the given R.java
files (the first file wins), and declares every id they hold so that it can be pinned too.
Usage: public_xml.py RES_DIR OUT_FILE R.java..."""
import os
import re
import sys

res_dir, out_file, r_files = sys.argv[1], sys.argv[2], sys.argv[3:]

ids = {}
for path in r_files:
    kind = None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
        if m and kind:
            ids.setdefault((kind, m.group(1)), int(m.group(2), 0))

defined = {}
for folder in os.listdir(res_dir):
    kind = folder.split("-")[0]
    for name in os.listdir(os.path.join(res_dir, folder)):
        if kind != "values":
            defined[(kind, name.split(".")[0])] = name.split(".")[0]
            continue
        text = open(os.path.join(res_dir, folder, name), encoding="utf-8").read()
        for tag, attrs in re.findall(r"<(string-array|integer-array|array|item|\w+)\s+([^>]*?)/?>", text):
            n = re.search(r'name="([^"]+)"', attrs)
            t = re.search(r'type="([^"]+)"', attrs)
            kind_of = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
            if tag == "item":
                if not t:
                    continue
                kind_of = t.group(1)
            if n and kind_of != "public":
                defined[(kind_of, n.group(1).replace(".", "_"))] = n.group(1)

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, name), value in sorted(ids.items()):
    if kind == "id":
        lines.append(f'    <item type="id" name="{name}"/>')
    elif (kind, name) not in defined:
        continue
    real = defined.get((kind, name), name)
    if kind == "anim":  # aapt 1 keeps type 0x01 for attr: swap_types.py moves anim back there
        value = (value & 0xff00ffff) | 0x00020000
    lines.append(f'    <public type="{kind}" name="{real}" id="0x{value:08x}"/>')
lines.append("</resources>")
os.makedirs(os.path.dirname(out_file), exist_ok=True)
with open(out_file, "w", encoding="utf-8") as f:
    f.write("\n".join(lines) + "\n")
