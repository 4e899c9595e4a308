/*
 * Declares Realm get and set accessor pairs for three String properties: userId, nickname and
 * avatar.
 */
package io.realm;

public interface IMUserRealmProxyInterface {

    public String realmGet$userId();
    public void realmSet$userId(String value);

    public String realmGet$nickname();
    public void realmSet$nickname(String value);

    public String realmGet$avatar();
    public void realmSet$avatar(String value);
}
