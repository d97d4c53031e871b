#!/usr/bin/env python3
"""Writes the placeholder media served by MediaServer into media/placeholder/ (made here, nothing
fetched): an MP4 holding only a 1 s movie header, 10 silent MP3 frames, a one-segment HLS
playlist with an MPEG-TS segment carrying just its PAT and PMT. placeholder.png and
placeholder.jpg (the same PNG bytes) are solid 200x120 pictures from /tmp/png.py."""
import os, struct

out = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'media', 'placeholder')
os.makedirs(out, exist_ok=True)

def box(kind, body):
    return struct.pack('>I', 8 + len(body)) + kind + body

mvhd = struct.pack('>B3xIIII', 0, 0, 0, 1000, 1000) + struct.pack('>IH10x', 0x00010000, 0x0100)
mvhd += struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) + b'\0' * 24 + struct.pack('>I', 1)
open(os.path.join(out, 'placeholder.mp4'), 'wb').write(
    box(b'ftyp', b'isom' + struct.pack('>I', 512) + b'isomiso2mp41') + box(b'moov', box(b'mvhd', mvhd)) + box(b'mdat', b''))

frame = b'\xff\xfb\x90\x64' + b'\0' * (417 - 4)  # MPEG-1 layer III, 128 kbit/s, 44.1 kHz, silent
open(os.path.join(out, 'placeholder.mp3'), 'wb').write(frame * 10)

open(os.path.join(out, 'placeholder.m3u8'), 'w').write(
    '#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n'
    '#EXTINF:1.0,\nsegment0.ts\n#EXT-X-ENDLIST\n')

def crc32_mpeg(data):
    crc = 0xffffffff
    for b in data:
        crc ^= b << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04c11db7) & 0xffffffff if crc & 0x80000000 else (crc << 1) & 0xffffffff
    return crc

def section(pid, table):
    table += struct.pack('>I', crc32_mpeg(table))
    payload = b'\0' + table
    return (b'\x47' + struct.pack('>H', 0x4000 | pid) + b'\x10' + payload).ljust(188, b'\xff')

pat = section(0, bytes([0x00, 0xb0, 13, 0, 1, 0xc1, 0, 0]) + struct.pack('>HH', 1, 0xe000 | 0x1000))
pmt = section(0x1000, bytes([0x02, 0xb0, 13, 0, 1, 0xc1, 0, 0]) + struct.pack('>HH', 0xe000 | 0x1fff, 0xf000))
open(os.path.join(out, 'placeholder.ts'), 'wb').write(pat + pmt)
