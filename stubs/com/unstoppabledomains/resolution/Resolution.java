package com.unstoppabledomains.resolution;

import com.unstoppabledomains.resolution.naming.service.uns.UNSLocation;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.ens.NameHash;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.http.HttpService;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Unstoppable Domains resolution library (see DomainResolution): reads a UNS
 * record with the ProxyReader's get(key, tokenId) through the JSON-RPC endpoint of each chain,
 * Layer1 first. Zilliqa (ZNS) names are not read. When the setting web3.rpc.url (system property)
 * is set, every chain is read through that endpoint instead of the one the app gives.
 */
public class Resolution implements DomainResolution {
    private static final Map<UNSLocation, String> PROXY_READERS = new EnumMap<>(UNSLocation.class);

    static {
        PROXY_READERS.put(UNSLocation.Layer1, "0x578853aa776Eef10CeE6c4dd2B5862bdcE767A8B");
        PROXY_READERS.put(UNSLocation.Layer2, "0x91EDd8708062bd4233f4Dd0FCE15A7cb4d500091");
    }

    private final Map<UNSLocation, String> providerUrls;

    private Resolution(Map<UNSLocation, String> providerUrls) {
        this.providerUrls = providerUrls;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String getRecord(String domain, String recordKey) throws Exception {
        BigInteger tokenId = new BigInteger(1, NameHash.nameHashAsBytes(domain));
        Function get = new Function("get", Arrays.asList(new Utf8String(recordKey), new Uint256(tokenId)),
                Collections.singletonList(new TypeReference<Utf8String>() {}));
        String data = FunctionEncoder.encode(get);
        for (Map.Entry<UNSLocation, String> provider : providerUrls.entrySet()) {
            Web3j web3j = Web3j.build(new HttpService(provider.getValue()));
            try {
                EthCall call = web3j.ethCall(Transaction.createEthCallTransaction(null,
                        PROXY_READERS.get(provider.getKey()), data), DefaultBlockParameterName.LATEST).send();
                if (call.hasError() || call.getValue() == null) {
                    continue;
                }
                List<Type> values = FunctionReturnDecoder.decode(call.getValue(), get.getOutputParameters());
                if (!values.isEmpty() && !values.get(0).getValue().toString().isEmpty()) {
                    return values.get(0).getValue().toString();
                }
            } finally {
                web3j.shutdown();
            }
        }
        // This is a plain Exception, unlike the library, which throws NamingServiceException with
        // an error code.
        throw new Exception("Record not found: " + recordKey + " of " + domain);
    }

    public static class Builder {
        private final Map<UNSLocation, String> providerUrls = new EnumMap<>(UNSLocation.class);

        public Builder unsProviderUrl(UNSLocation location, String url) {
            providerUrls.put(location, System.getProperty("web3.rpc.url", url));
            return this;
        }

        public Builder znsProviderUrl(String url) {
            return this;
        }

        public Resolution build() {
            return new Resolution(providerUrls);
        }
    }
}
