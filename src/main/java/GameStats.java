/**
 * The running game's figures.
 */
public final class GameStats
{
 /** From 1; it rises each time BattleCanvas.PLANES_PER_STAGE planes are shot down. */
 static int stage = 1;
 static int score;
}
