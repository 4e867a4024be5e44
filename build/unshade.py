#!/usr/bin/env python3
"""Rewrites the kotlin-android-extensions compiler plugin jar for the unshaded kotlin-compiler.

The jar on Maven Central is built for kotlin-compiler-embeddable, whose IntelliJ classes are
relocated under org/jetbrains/kotlin/com/intellij; kotlin-maven-plugin runs the unshaded compiler.
Every CONSTANT_Utf8 of every class, and the META-INF text files, get the original package back.
Usage: unshade.py IN.jar OUT.jar
"""
import struct, sys, zipfile

OLD, NEW = b"org/jetbrains/kotlin/com/intellij/", b"com/intellij/"
OLD_DOT, NEW_DOT = b"org.jetbrains.kotlin.com.intellij.", b"com.intellij."


def fix(b):
    return b.replace(OLD, NEW).replace(OLD_DOT, NEW_DOT)


def rewrite_class(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, pos = 1, 10
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            s = fix(data[pos + 3:pos + 3 + n])
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            pos += 3 + n
        else:
            n = sizes[tag]
            out += data[pos:pos + 1 + n]
            pos += 1 + n
        i += 2 if tag in (5, 6) else 1
    out += data[pos:]
    return bytes(out)


def main(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, "w", zipfile.ZIP_DEFLATED) as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename.endswith(".class"):
                data = rewrite_class(data)
            elif info.filename.startswith("META-INF/") and not info.is_dir():
                data = fix(data)
            zout.writestr(info.filename, data)


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
