#!/usr/bin/env python3
"""Plays the rig's tension meter and winch encoder on their CAN stand-ins (FIFOs).
usage: feed.py TENSION_FIFO ENCODER_FIFO RIG_FILE
RIG_FILE lines: <seconds to wait> <tension> <encoder count>; each line sends one can_frame
record to each FIFO: tension as node 7's frame 903 (16-bit, low byte first), the encoder as
node 1's TPDO1 0x181 (32-bit count, low byte first)."""
import struct
import sys
import time

# opening a FIFO for writing waits until the app opens it (at the bus start)
tension = open(sys.argv[1], 'wb', buffering=0)
encoder = open(sys.argv[2], 'wb', buffering=0)
for line in open(sys.argv[3]):
    if not line.strip() or line.startswith('#'):
        continue
    wait, t, e = line.split()
    time.sleep(float(wait))
    tension.write(struct.pack('<IB3x8s', 903, 2, struct.pack('<h', int(t))))
    encoder.write(struct.pack('<IB3x8s', 0x181, 4, struct.pack('<i', int(e))))
    print(line.strip(), flush=True)
