package analyticsevent;

import app.model.AccountMeta;

/**
 * A user attribute passed in from Flutter: the account, the attribute's name and value, and its type.
 */
public final class UserAttribute {

    public final AccountMeta accountMeta;
    public final String name;
    public final Object value;
    public final ContextType type;

    public UserAttribute(AccountMeta accountMeta, String name, Object value, ContextType type) {
        this.accountMeta = accountMeta;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    @Override
    public String toString() {
        return "UserAttribute(accountMeta=" + accountMeta + ", name=" + name + ", value=" + value + ", type=" + type + ")";
    }
}
