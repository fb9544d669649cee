package uk.co.zensalor.ppmaps.shared;

public final class R {
    private R() {
    }
}
