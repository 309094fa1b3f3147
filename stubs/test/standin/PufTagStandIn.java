/*
 * Stand-in for a PUF NFC tag, as a Robolectric shadow of android.nfc.tech.NfcA (named in
 * robolectric.properties). Each tag made by tag(uid, secret) has its own memory of 4-byte pages,
 * read 16 bytes at a time (0x30) and written a page at a time (0xA2). A challenge written at
 * page 0xD0 makes the tag compute its answer, SHA-512(secret ‖ challenge), which it gives at page
 * 0xC0 in four 16-byte parts, each next part after a continue write at page 0xD3.
 */
package standin;

import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(NfcA.class)
public class PufTagStandIn extends PufTagConnection {
    private static final Map<String, Memory> TAGS = new HashMap<>();

    @RealObject
    private NfcA nfcA;

    static class Memory {
        final byte[] secret;
        final byte[] pages = new byte[256 * 4];
        byte[] answer;
        int part;
        /** transceive commands left before the tag leaves the field; -1: it stays */
        int commandsLeft = -1;

        Memory(byte[] uid, byte[] secret) {
            this.secret = secret;
            System.arraycopy(uid, 0, pages, 0, uid.length);
            pages[0x13 * 4 + 3] = (byte) 0x80;
            for (int i = 0; i < 48; i++) {
                pages[0x14 * 4 + i] = (byte) (i + 1);
            }
        }
    }

    /** A PUF tag with this UID and secret (hex), held to the phone. */
    public static Tag tag(String uidHex, String secretHex) {
        byte[] uid = WebServiceStandIn.unhex(uidHex);
        TAGS.put(uidHex.toUpperCase(), new Memory(uid, WebServiceStandIn.unhex(secretHex)));
        Bundle extras = new Bundle();
        extras.putShort(NfcA.EXTRA_SAK, (short) 0);
        extras.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, 0x00});
        return Tag.createMockTag(uid, new int[]{TagTechnology.NFC_A}, new Bundle[]{extras}, 0);
    }

    /** The tag leaves the field after this many more commands. */
    public static void leaveAfter(Tag tag, int commands) {
        memory(tag).commandsLeft = commands;
    }

    static Memory memory(Tag tag) {
        return TAGS.get(WebServiceStandIn.hex(tag.getId()));
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        Memory memory = memory(nfcA.getTag());
        if (memory.commandsLeft == 0) {
            throw new IOException("Tag was lost");
        }
        if (memory.commandsLeft > 0) {
            memory.commandsLeft--;
        }
        int page = data[1] & 0xFF;
        if (data[0] == 0x30 && data.length == 2) {
            byte[] out = new byte[16];
            if (page == 0xC0 && memory.answer != null) {
                System.arraycopy(memory.answer, memory.part * 16, out, 0, 16);
            } else {
                for (int i = 0; i < 16; i++) {
                    out[i] = memory.pages[(page * 4 + i) % memory.pages.length];
                }
            }
            return out;
        }
        if (data[0] == (byte) 0xA2 && data.length == 6) {
            System.arraycopy(data, 2, memory.pages, page * 4, 4);
            if (page == 0xD1) {
                byte[] challenge = new byte[8];
                System.arraycopy(memory.pages, 0xD0 * 4, challenge, 0, 8);
                try {
                    memory.answer = WebServiceStandIn.pufAnswer(memory.secret, challenge);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                memory.part = 0;
            } else if (page == 0xD3 && memory.answer != null) {
                memory.part = Math.min(memory.part + 1, 3);
            }
            return new byte[]{0x0A};
        }
        throw new IOException("Transceive failed");
    }
}

/** The connection of the tag stand-in: NfcA inherits connect, isConnected and close from BasicTagTechnology. */
@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
class PufTagConnection {
    @RealObject
    private TagTechnology technology;

    @Implementation
    protected void connect() throws IOException {
        if (PufTagStandIn.memory(technology.getTag()).commandsLeft == 0) {
            throw new IOException("Tag was lost");
        }
    }

    @Implementation
    protected boolean isConnected() {
        return true;
    }

    @Implementation
    protected void close() {
    }
}
