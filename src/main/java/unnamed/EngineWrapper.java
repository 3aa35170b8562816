package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

/**
 * Gets a crypto engine for an algorithm from a provider (null: the default provider).
 */
public interface EngineWrapper {
    Object getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
}
