package unnamed;

/**
 * Plain holder for four text fields; all start as null.
 */
public class MallApplyFieldHolder {
    public String text1;
    public String text2;
    public String text3;
    public String text4;

    public MallApplyFieldHolder() {
    }
}
