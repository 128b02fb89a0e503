/**
 * A new game's settings: its lives and its difficulty.
 */
public final class GameConfig
{
 /** The difficulty each new game gets. */
 static int defaultMode = 1;

 int lives;
 /** The difficulty: it adds to the planes' speed. */
 int mode = defaultMode;

 GameConfig(int lives)
 {
  this.lives = lives;
 }
}
