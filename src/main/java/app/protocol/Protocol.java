/*
 * Maps network protocol identifier strings to enum constants and back. Each constant stores its
 * identifier string, which toString returns, and the nested Parser turns such a string back into a
 * constant. As a result, Protocol.Companion.parse(p.toString()) yields p for every constant. The
 * shared Parser instance lives in the static Companion field because Parser's no-argument
 * constructor is private.
 */
package app.protocol;

import java.io.IOException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic"),
    HTTP_3("h3");

    /**
     * Holds the constants in declaration order as an EnumEntries list, built once from values()
     * when the enum class initializes.
     */
    private static final EnumEntries<Protocol> ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Single shared Parser; callers reach parse through Protocol.Companion, since the no-argument
     * Parser constructor is private.
     */
    public static final Parser Companion = new Parser(null);

    public static final class Parser {
        private Parser() {
        }

        /**
         * @throws IOException if the protocol is unknown
         */
        public final Protocol parse(String protocol) throws IOException {
            Protocol result;
            // A null argument is rejected here before any comparison is made.
            Intrinsics.checkNotNullParameter(protocol, "protocol");
            // Each check uses exact, case-sensitive string equality against a constant's
            // identifier, so "http/1.1" gives HTTP_1_1 while "HTTP/1.1" matches nothing and
            // reaches the throw below.
            if (!Intrinsics.areEqual(protocol, Protocol.HTTP_1_0.protocolName)) {
                if (!Intrinsics.areEqual(protocol, Protocol.HTTP_1_1.protocolName)) {
                    if (!Intrinsics.areEqual(protocol, Protocol.H2_PRIOR_KNOWLEDGE.protocolName)) {
                        if (!Intrinsics.areEqual(protocol, Protocol.HTTP_2.protocolName)) {
                            if (!Intrinsics.areEqual(protocol, Protocol.SPDY_3.protocolName)) {
                                if (!Intrinsics.areEqual(protocol, Protocol.QUIC.protocolName)) {
                                    // HTTP_3 alone is matched by prefix and is tested last, so
                                    // "h3" and "h3-29" both yield HTTP_3.
                                    if (StringsKt.startsWith(protocol, Protocol.HTTP_3.protocolName, false)) {
                                        result = Protocol.HTTP_3;
                                    } else {
                                        throw new IOException("Unexpected protocol: " + protocol);
                                    }
                                } else {
                                    result = Protocol.QUIC;
                                }
                            } else {
                                result = Protocol.SPDY_3;
                            }
                        } else {
                            result = Protocol.HTTP_2;
                        }
                    } else {
                        result = Protocol.H2_PRIOR_KNOWLEDGE;
                    }
                } else {
                    result = Protocol.HTTP_1_1;
                }
            } else {
                result = Protocol.HTTP_1_0;
            }
            return result;
        }

        /**
         * Public route to the private constructor; the marker argument is not read.
         */
        public Parser(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The identifier string given at construction; parse compares against it and toString returns
     * it unchanged.
     */
    private final String protocolName;

    Protocol(String protocolName) {
        this.protocolName = protocolName;
    }

    @Override
    public String toString() {
        return protocolName;
    }
}
