package universalimageloader;

public final class R {
    private R() {}
}
