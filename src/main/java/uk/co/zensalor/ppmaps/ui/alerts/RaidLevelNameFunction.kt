package uk.co.zensalor.ppmaps.ui.alerts

/**
 * Adapts RaidLevel.name into an (Int) -> String function value.
 */
internal class RaidLevelNameFunction(
    private final val `receiver`: RaidLevel
) : Function1<Int, String> {
   public override fun invoke(p1: Int): String = `receiver`.name(p1)
}
