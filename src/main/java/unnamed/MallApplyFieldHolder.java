package unnamed;

/**
 * Plain holder for the after-sale form's four text fields (count, reason, amount, description);
 * all start as null.
 */
public class MallApplyFieldHolder {
    public String countText;
    public String reasonText;
    public String amountText;
    public String descriptionText;

    public MallApplyFieldHolder() {
    }
}
