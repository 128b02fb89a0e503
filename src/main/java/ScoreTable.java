/**
 * The local top scores. The TOP SCORE screen lists the first five slots; the sixth takes a new score
 * before sortScores puts it in place.
 */
public final class ScoreTable
{
 static String names[] = { "---", "---", "---", "---", "---", "---" };
 static int scores[] = new int[6];

 /**
  * Orders both arrays together, highest score first. Equal scores keep their order, so a new score
  * goes below an old one it only equals.
  */
 static void sortScores(String n[], int s[])
 {
  for(int i = 1; i < s.length; i++)
  {
   for(int j = i; j > 0 && s[j] > s[j-1]; j--)
   {
    int score = s[j];
    s[j] = s[j-1];
    s[j-1] = score;
    String name = n[j];
    n[j] = n[j-1];
    n[j-1] = name;
   }
  }
 }
}
