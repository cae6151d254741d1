"""Swaps resource types 0x01 and 0x02 of the app package in an APK made by aapt 1, and in the R.java
files aapt wrote for the libraries.

aapt 1 insists that the first type of a package be attr, while the committed R.java (made by aapt2)
gives anim the type 0x01. public.xml therefore pins anim at 0x02; this script then renumbers
attr <-> anim everywhere (resources.arsc, every compiled XML file, the R.java files), so that the
ids in the APK are the committed ones.
Usage: swap_types.py APK R_JAVA_DIR"""
import os
import re
import struct
import sys
import zipfile

A, B = 0x01, 0x02


def swap_id(ident):
    if ident >> 24 == 0x7f and (ident >> 16) & 0xff in (A, B):
        return (ident & 0xff00ffff) | ((A + B - ((ident >> 16) & 0xff)) << 16)
    return ident


def fix_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    data_type = buf[off + 3]
    if data_type in (0x01, 0x02, 0x07, 0x08):
        (data,) = struct.unpack_from("<I", buf, off + 4)
        struct.pack_into("<I", buf, off + 4, swap_id(data))


def fix_u32(buf, off):
    (v,) = struct.unpack_from("<I", buf, off)
    struct.pack_into("<I", buf, off, swap_id(v))


def fix_type_chunk(buf, start, header_size):
    type_id = buf[start + 8]
    entry_count, entries_start = struct.unpack_from("<II", buf, start + 12)
    flags = buf[start + 9]
    for i in range(entry_count):
        if flags & 0x01:  # sparse: idx u16, offset/4 u16
            _, half = struct.unpack_from("<HH", buf, start + header_size + 4 * i)
            offset = half * 4
        else:
            (offset,) = struct.unpack_from("<I", buf, start + header_size + 4 * i)
            if offset == 0xFFFFFFFF:
                continue
        entry = start + entries_start + offset
        size, eflags = struct.unpack_from("<HH", buf, entry)
        if eflags & 0x0001:  # complex: parent u32, count u32, then maps
            fix_u32(buf, entry + 8)
            (count,) = struct.unpack_from("<I", buf, entry + 12)
            pos = entry + size
            for _ in range(count):
                fix_u32(buf, pos)
                fix_value(buf, pos + 4)
                pos += 12
        else:
            fix_value(buf, entry + size)
    buf[start + 8] = A + B - type_id if type_id in (A, B) else type_id


def fix_arsc(buf):
    _, header_size, _ = struct.unpack_from("<HHI", buf, 0)
    pos = header_size
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200:  # package
            (pkg_id,) = struct.unpack_from("<I", buf, pos + 8)
            type_strings = struct.unpack_from("<I", buf, pos + 8 + 4 + 256)[0]
            if pkg_id == 0x7f:
                pool = pos + type_strings
                pool_header = struct.unpack_from("<H", buf, pool + 2)[0]
                o = pool + pool_header
                a, b = struct.unpack_from("<II", buf, o)
                struct.pack_into("<II", buf, o, b, a)
                sub = pos + chsize
                while sub < pos + csize:
                    stype, shsize, ssize = struct.unpack_from("<HHI", buf, sub)
                    if stype == 0x0201:
                        fix_type_chunk(buf, sub, shsize)
                    elif stype == 0x0202 and buf[sub + 8] in (A, B):
                        buf[sub + 8] = A + B - buf[sub + 8]
                    sub += ssize
        pos += csize


def fix_xml(buf):
    _, header_size, total = struct.unpack_from("<HHI", buf, 0)
    pos = header_size
    while pos < total:
        ctype, chsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:  # resource map
            for o in range(pos + chsize, pos + csize, 4):
                fix_u32(buf, o)
        elif ctype == 0x0102:  # start element
            ext = pos + chsize
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(attr_count):
                fix_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:  # cdata
            fix_value(buf, pos + chsize + 4)
        pos += csize


def main(apk, r_dir):
    with zipfile.ZipFile(apk) as zin:
        items = [(info, zin.read(info.filename)) for info in zin.infolist()]
    with zipfile.ZipFile(apk + ".tmp", "w") as zout:
        for info, data in items:
            buf = bytearray(data)
            if info.filename == "resources.arsc":
                fix_arsc(buf)
            elif info.filename.endswith(".xml") and buf[:2] == b"\x03\x00":
                fix_xml(buf)
            zout.writestr(info, bytes(buf))
    os.replace(apk + ".tmp", apk)
    pattern = re.compile(r"0x7f0([12])([0-9a-fA-F]{4})")
    for root, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            text = pattern.sub(lambda m: "0x7f0%d%s" % (3 - int(m.group(1)), m.group(2)), text)
            open(path, "w", encoding="utf-8").write(text)


main(sys.argv[1], sys.argv[2])
