/*
 * Builds random loot items from an integer n that scales their numbers. generateItem draws one of
 * seven kinds by weight and passes n to the matching factory. Each factory then draws a subtype
 * the same way and fills in the name, weight, flags and the values derived from n. Every weighted
 * draw goes through weightedChoice, which reorders the choice and weight arrays it is given in
 * place, so each call site builds fresh arrays for each draw. Weapons and armor write their rolled
 * numbers into the suffix, while potions, portal items and books attach an ability object.
 * applyRandomStats works on an already built weapon or armor item rather than being part of
 * generateItem.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds only static factory methods, and the only state they share between calls is the random
 * source reached through MathUtil.
 */
public final class LootGenerator
{
    /**
     * Picks one of seven kinds by weight and returns the item from the matching factory; the two
     * kinds weighted 80 are favoured and the book, weighted 30, is least likely. The book factory
     * takes no n.
     */
    public static Item generateItem(final int n) {
        Item item = null;
        final int[] array = new int[7];
        final int[] array2 = { 1, 2, 3, 4, 5, 6, 7 };
        array[0] = 50;
        array[1] = 50;
        array[2] = 70;
        array[3] = 80;
        array[4] = 80;
        array[5] = 40;
        array[6] = 30;
        final int weightedChoice;
        // Choices 1 to 7 lead to weapon, armor, potion, gold, the inline item below, portal or
        // shrine, and book. The result is always an element of array2, so one branch always runs
        // and item is never left null.
        if ((weightedChoice = weightedChoice(array2, array)) == 1) {
            item = createWeapon(n);
        }
        else if (weightedChoice == 2) {
            item = createArmor(n);
        }
        else if (weightedChoice == 3) {
            item = createPotion(n);
        }
        else if (weightedChoice == 4) {
            item = createGold(n);
        }
        else if (weightedChoice == 5) {
            // Builds the same item createKeyItem returns. The nested draw has one choice with
            // weight 100, and a roll of 0..100 is always at most 100, so it returns 1 on its first
            // pass and the name and subtype 16 are always set.
            final Item item2 = new Item(null, 0);
            item2.setLocked(false);
            item2.setUnusable(false);
            item2.setWeight(1);
            final int[] array3;
            (array3 = new int[1])[0] = 100;
            final int weightedChoice2;
            if ((weightedChoice2 = weightedChoice(new int[] { 1 }, array3)) == 1) {
                item2.setName("\u041a\u043b\u044e\u0447");
                item2.setSubtype(16);
            }
            item = item2;
        }
        else if (weightedChoice == 6) {
            item = createPortalOrShrine(n);
        }
        else if (weightedChoice == 7) {
            item = createBook();
        }
        return item;
    }
    
    /**
     * Returns a new unlocked, usable item of weight 1 with subtype 16 and the same name the fifth
     * branch of generateItem sets, with no random draw.
     */
    public static Item createKeyItem() {
        final Item item = new Item(null, 0);
        item.setLocked(false);
        item.setUnusable(false);
        item.setWeight(1);
        item.setName("\u041a\u043b\u044e\u0447");
        item.setSubtype(16);
        return item;
    }
    
    /**
     * Draws one of eleven weapon groups with weights that depend on n, then gives the item a
     * damage range around n: n3 is taken off for the minimum and randomRange is added for the
     * maximum. Every branch caps n2 (half of n) at 20, or 30 for choices 4 and 11, then caps n3 at
     * n2, so for n of 0 or more the minimum never falls below n - n/2. For n = 10 in the first
     * branch, n2 = 5 and n4 = 2; n3 is drawn between 2 and 7 and capped at 5, and the maximum
     * stays 10.
     */
    public static Item createWeapon(final int n) {
        final Item item = new Item(null, 1);
        item.setLocked(true);
        item.setUnusable(false);
        // Each branch clamps n2 before deriving n4 = n2 / 2 from it, so the clamp must stay ahead
        // of that step.
        int n2 = n / 2;
        int n3 = 0;
        // Branches 1 and 9 leave this at 0, so those weapons have a maximum damage of exactly n.
        int randomRange = 0;
        final int[] array = new int[11];
        final int[] array3;
        (array3 = new int[11])[0] = 1;
        array3[1] = 2;
        array3[2] = 3;
        array3[3] = 4;
        array3[4] = 5;
        array3[5] = 6;
        array3[6] = 7;
        array3[7] = 8;
        array3[8] = 9;
        array3[9] = 10;
        array3[10] = 11;
        // Weights come from MathUtil.lerpClamped with fixed second and third arguments: 85 and 20
        // for entries 0 and 8, and 0 and 70 for the rest. Only the first argument varies with n;
        // for example, n = 10 feeds 80 into entries 0 and 8, 98 into entry 4, 84 into entry 5, 70
        // into entries 2 and 6, and 26 into entries 3, 7 and 10.
        array[0] = (int)MathUtil.lerpClamped(n << 3, 85.0f, 20.0f);
        // The input 10 - 3(n-3)(n-15) is a downward parabola: it is 10 at n = 3 and n = 15, peaks
        // at 118 at n = 9, and is negative for n below 3 or above 15 (-29 at n = 2 and n = 16).
        array[1] = (int)MathUtil.lerpClamped(10 + -3 * (n - 3) * (n - 15), 0.0f, 70.0f);
        // The linear inputs stay negative until n passes the offset in the bracket; for example,
        // 14 * (n - 5) is -42 at n = 2.
        array[2] = (int)MathUtil.lerpClamped(14 * (n - 5), 0.0f, 70.0f);
        array[3] = (int)MathUtil.lerpClamped(13 * (n - 8), 0.0f, 70.0f);
        array[4] = (int)MathUtil.lerpClamped(14 * (n - 3), 0.0f, 70.0f);
        array[5] = (int)MathUtil.lerpClamped(14 * (n - 4), 0.0f, 70.0f);
        array[6] = (int)MathUtil.lerpClamped(14 * (n - 5), 0.0f, 70.0f);
        array[7] = (int)MathUtil.lerpClamped(13 * (n - 8), 0.0f, 70.0f);
        array[8] = (int)MathUtil.lerpClamped(n << 3, 85.0f, 20.0f);
        array[9] = (int)MathUtil.lerpClamped(10 + -3 * (n - 3) * (n - 15), 0.0f, 70.0f);
        array[10] = (int)MathUtil.lerpClamped(13 * (n - 8), 0.0f, 70.0f);
        final int weightedChoice;
        // Choices 1 to 8 set subtypes 0 to 7, but choice 9 sets 10, choice 10 sets 8 and choice 11
        // sets 9, so subtype numbers do not follow choice order.
        if ((weightedChoice = weightedChoice(array3, array)) == 1) {
            if (n2 > 20) {
                n2 = 20;
            }
            randomRange = 0;
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            // When n is below 2, n2 is 0 and n4 is forced to 1, so the draw starts at 1. The cap
            // then pulls n3 back to 0, giving a minimum damage of exactly n.
            if ((n3 = MathUtil.randomRange(n4, n2 + 2)) > n2) {
                n3 = n2;
            }
            item.setSubtype(0);
            final int[] array4 = { 1, 2, 3 };
            // Indexing the list with nextInt(length) gives each name an equal chance. The value
            // found there, not its position, is compared below.
            final int n5 = array4[MathUtil.random.nextInt(array4.length)];
            if (n5 == 1) {
                item.setName("\u041d\u043e\u0436");
                item.setWeight(1);
            }
            else if (n5 == 2) {
                item.setName("\u041a\u0438\u043d\u0436\u0430\u043b");
                item.setWeight(2);
            }
            else if (n5 == 3) {
                item.setName("\u041a\u043e\u0440\u0442\u0438\u043a");
                item.setWeight(2);
            }
        }
        else if (weightedChoice == 2) {
            if (n2 > 20) {
                n2 = 20;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            // Two separate draws over the same span. n3 lowers the minimum and is then capped at
            // n2, while the second draw plus 1 raises the maximum.
            n3 = MathUtil.randomRange(n4, n2 + 2);
            randomRange = MathUtil.randomRange(n4, n2 + 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(1);
            final int[] array5 = { 1, 2 };
            final int n7 = array5[MathUtil.random.nextInt(array5.length)];
            if (n7 == 1) {
                item.setName("\u041a\u043e\u0440\u043e\u0442\u043a\u0438\u0439 \u043c\u0435\u0447");
                item.setWeight(2);
            }
            else if (n7 == 2) {
                item.setName("Gladius");
                item.setWeight(3);
            }
        }
        else if (weightedChoice == 3) {
            if (n2 > 20) {
                n2 = 20;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            // Here n3 is drawn from 0 up to n4 rather than from n4 upward, so the minimum stays
            // closer to n than in the first two branches. The cap only bites when n2 is 0 and n4
            // was forced to 1.
            n3 = MathUtil.randomRange(0, n4);
            randomRange = MathUtil.randomRange(n4, n2 + 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(2);
            final int[] array6 = { 1, 2, 3, 4 };
            final int n9 = array6[MathUtil.random.nextInt(array6.length)];
            if (n9 == 1) {
                item.setName("\u042f\u0442\u0430\u0433\u0430\u043d");
                item.setWeight(2);
            }
            else if (n9 == 2) {
                item.setName("\u0428\u0438\u0440\u043e\u043a\u0438\u0439 \u041c\u0435\u0447");
                item.setWeight(2);
            }
            else if (n9 == 3) {
                item.setName("\u0414\u043b\u0438\u043d\u043d\u044b\u0439 \u043c\u0435\u0447");
                item.setWeight(3);
            }
            else if (n9 == 4) {
                item.setName("\u041f\u043e\u043b\u0443\u0442\u043e\u0440\u043d\u044b\u0439 \u043c\u0435\u0447");
                item.setWeight(3);
            }
        }
        else if (weightedChoice == 4) {
            // Choices 4 and 11 cap n2 at 30 instead of 20, and their bonus draw runs up to n2 +
            // n2/2. For example, n = 40 gives n2 = 20, n4 = 10 and a bonus drawn from 10 to 30,
            // plus 1.
            if (n2 > 30) {
                n2 = 30;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            n3 = MathUtil.randomRange(0, n4);
            randomRange = MathUtil.randomRange(n4, n2 + n2 / 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(3);
            item.setTwoHanded(true);
            item.setCooldown(1);
            final int[] array7 = { 1, 2 };
            final int n11 = array7[MathUtil.random.nextInt(array7.length)];
            if (n11 == 1) {
                item.setName("Claymore");
                item.setWeight(5);
            }
            else if (n11 == 2) {
                item.setName("\u0424\u043b\u0430\u043c\u0431\u0435\u0440\u0433");
                item.setWeight(5);
            }
        }
        else if (weightedChoice == 5) {
            if (n2 > 20) {
                n2 = 20;
            }
            // This branch draws the bonus first, from 0 to a quarter of n2, so the upper spread
            // stays small. Each name below also sets its own stun chance and duration.
            randomRange = MathUtil.randomRange(0, n2 / 4);
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            if ((n3 = MathUtil.randomRange(n4, n2 + 2)) > n2) {
                n3 = n2;
            }
            item.setSubtype(4);
            final int[] array8 = { 1, 2, 3, 4 };
            final int n13 = array8[MathUtil.random.nextInt(array8.length)];
            if (n13 == 1) {
                item.setName("Wooden Club");
                item.setStunChance(30);
                item.setStunDuration(1);
                item.setWeight(4);
            }
            else if (n13 == 2) {
                item.setName("\u0411\u0443\u043b\u0430\u0432\u0430");
                item.setStunChance(35);
                item.setStunDuration(1);
                item.setWeight(4);
            }
            else if (n13 == 3) {
                item.setName("\u041c\u043e\u0440\u043d\u0438\u043d\u0433\u0441\u0442\u0430\u0440");
                item.setStunChance(40);
                item.setStunDuration(1);
                item.setWeight(5);
            }
            else if (n13 == 4) {
                item.setName("\u0426\u0435\u043f");
                item.setStunChance(25);
                item.setStunDuration(2);
                item.setWeight(5);
            }
        }
        else if (weightedChoice == 6) {
            if (n2 > 20) {
                n2 = 20;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            n3 = MathUtil.randomRange(n4, n2 + 2);
            randomRange = MathUtil.randomRange(n4, n2 + 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(5);
            final int[] array9 = { 1, 2, 3, 4, 5 };
            final int n15 = array9[MathUtil.random.nextInt(array9.length)];
            // Every name in this branch gets range 1, set before the name switch. Branches 9, 10
            // and 11 set ranges 2, 3 and 4.
            item.setRange(1);
            if (n15 == 1) {
                item.setName("Pole");
                item.setWeight(5);
            }
            else if (n15 == 2) {
                item.setName("\u041a\u043e\u0440\u043e\u0442\u043a\u043e\u0435 \u043a\u043e\u043f\u044c\u0435");
                item.setWeight(5);
            }
            else if (n15 == 3) {
                item.setName("\u0414\u043b\u0438\u043d\u043d\u043e\u0435 \u043a\u043e\u043f\u044c\u0435");
                item.setWeight(6);
            }
            else if (n15 == 4) {
                item.setName("Pike");
                item.setWeight(6);
            }
            else if (n15 == 5) {
                item.setName("\u0410\u043b\u0435\u0431\u0430\u0440\u0434\u0430");
                item.setWeight(7);
            }
        }
        else if (weightedChoice == 7) {
            if (n2 > 20) {
                n2 = 20;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            n3 = MathUtil.randomRange(n4, n2 + 2);
            randomRange = MathUtil.randomRange(n4, n2 + 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(6);
            final int[] array10 = { 1, 2 };
            final int n17 = array10[MathUtil.random.nextInt(array10.length)];
            if (n17 == 1) {
                item.setName("Handaxe");
                item.setWeight(5);
            }
            else if (n17 == 2) {
                item.setName("\u041b\u0435\u0441\u043d\u043e\u0439 \u0422\u043e\u043f\u043e\u0440");
                item.setWeight(6);
            }
        }
        else if (weightedChoice == 8) {
            if (n2 > 20) {
                n2 = 20;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            n3 = MathUtil.randomRange(0, n4);
            // Adds 10 to the bonus draw, so for n = 10 the maximum is 10, plus a draw between 2
            // and 7, plus 10.
            randomRange = MathUtil.randomRange(n4, n2 + 2) + 10;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(7);
            final int[] array11 = { 1, 2 };
            final int n19 = array11[MathUtil.random.nextInt(array11.length)];
            // Cooldown, weight and two-handedness are the same for both names here, so only the
            // name depends on the draw.
            item.setCooldown(1);
            item.setWeight(7);
            item.setTwoHanded(true);
            if (n19 == 1) {
                item.setName("\u0411\u043e\u0435\u0432\u043e\u0439 \u0442\u043e\u043f\u043e\u0440");
            }
            else if (n19 == 2) {
                item.setName("\u0422\u043e\u043f\u043e\u0440 Lchaber ");
            }
        }
        else if (weightedChoice == 9) {
            if (n2 > 20) {
                n2 = 20;
            }
            // As in the first branch, randomRange stays 0, so the maximum damage is exactly n.
            randomRange = 0;
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            if ((n3 = MathUtil.randomRange(n4, n2 + 2)) > n2) {
                n3 = n2;
            }
            item.setSubtype(10);
            final int[] array12 = { 1, 2 };
            final int n21 = array12[MathUtil.random.nextInt(array12.length)];
            item.setTwoHanded(true);
            item.setRange(2);
            if (n21 == 1) {
                item.setName("Sling");
                item.setWeight(1);
            }
            else if (n21 == 2) {
                item.setName("War Sling");
                item.setWeight(2);
            }
        }
        else if (weightedChoice == 10) {
            if (n2 > 20) {
                n2 = 20;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            n3 = MathUtil.randomRange(n4, n2 + 2);
            randomRange = MathUtil.randomRange(n4, n2 + 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(8);
            final int[] array13 = { 1, 2, 3 };
            final int n23 = array13[MathUtil.random.nextInt(array13.length)];
            item.setTwoHanded(true);
            item.setRange(3);
            if (n23 == 1) {
                item.setName("\u041a\u043e\u0440\u043e\u0442\u043a\u0438\u0439 \u043b\u0443\u043a");
                item.setWeight(4);
            }
            else if (n23 == 2) {
                item.setName("\u0414\u043b\u0438\u043d\u043d\u044b\u0439 \u043b\u0443\u043a");
                item.setWeight(5);
            }
            else if (n23 == 3) {
                item.setName("\u041a\u043e\u043c\u043f\u043e\u0437\u0438\u0442\u043d\u044b\u0439 \u041b\u0443\u043a");
                item.setWeight(5);
            }
        }
        else if (weightedChoice == 11) {
            if (n2 > 30) {
                n2 = 30;
            }
            int n4;
            if ((n4 = n2 / 2) == 0) {
                n4 = 1;
            }
            n3 = MathUtil.randomRange(0, n4);
            randomRange = MathUtil.randomRange(n4, n2 + n2 / 2) + 1;
            if (n3 > n2) {
                n3 = n2;
            }
            item.setSubtype(9);
            item.setTwoHanded(true);
            item.setRange(4);
            final int[] array14 = { 1, 2, 3 };
            final int n25 = array14[MathUtil.random.nextInt(array14.length)];
            if (n25 == 1) {
                item.setName("\u0410\u0440\u0431\u0430\u043b\u0435\u0442 \u0441\u0432\u0435\u0442\u0430");
                item.setWeight(4);
            }
            else if (n25 == 2) {
                item.setName("\u0422\u044f\u0436\u0435\u043b\u044b\u0439 \u0430\u0440\u0431\u0430\u043b\u0435\u0442");
                item.setWeight(5);
            }
            else if (n25 == 3) {
                item.setName("\u0410\u0440\u0431\u0430\u043b\u0435\u0442");
                item.setWeight(6);
            }
        }
        // Must run after the branch has settled n3 and randomRange, and before the suffix, which
        // reads the stored minimum and maximum back from the item. For example, n = 10, n3 = 3 and
        // a bonus of 4 give setDamageRange(7, 14).
        item.setDamageRange(n - n3, n + randomRange);
        item.setSuffix("[" + item.getMinDamage() + "-" + item.getMaxDamage() + "]");
        return item;
    }
    
    /**
     * Draws one of five armor groups by weight and sets an armor value equal to a random
     * percentage of n, truncated, with a floor of 1; the suffix then shows that value. Only the
     * first two weights depend on n. The input 110 - 10n falls as n grows, and (n - 6) * 14 rises,
     * while the other three weights stay at 50.
     */
    public static Item createArmor(final int n) {
        final Item item = new Item(null, 2);
        item.setLocked(true);
        item.setUnusable(false);
        final int[] array = new int[5];
        final int[] array3;
        (array3 = new int[5])[0] = 1;
        array3[1] = 2;
        array3[2] = 3;
        array3[3] = 4;
        array3[4] = 5;
        // For example, n = 3 feeds 80 to the first weight and -42 to the second, and n = 11 feeds
        // 0 and 70.
        array[0] = (int)MathUtil.lerpClamped(110 - n * 10, 85.0f, 20.0f);
        array[1] = (int)MathUtil.lerpClamped((n - 6) * 14, 0.0f, 70.0f);
        array[2] = 50;
        array[3] = 50;
        array[4] = 50;
        final int weightedChoice;
        if ((weightedChoice = weightedChoice(array3, array)) == 1) {
            item.setSubtype(11);
            // One draw picks both name and weight. It is matched against 1..3 here and against
            // 1..4 in the second branch.
            final int randomRange = MathUtil.randomRange(1, 3);
            int n3;
            // Armor is n times a 20..50 percent roll, cast to int and so truncated, with 1 as the
            // floor. For example, n = 10 and a roll of 35 give 3, while n = 2 and any roll below
            // 50 give 0, which is raised to 1.
            if ((n3 = (int)(n * (MathUtil.randomRange(20, 50) / 100.0f))) < 1) {
                n3 = 1;
            }
            item.setArmor(n3);
            if (randomRange == 1) {
                item.setName("\u0420\u0443\u0431\u0430\u0448\u043a\u0430");
                item.setWeight(1);
            }
            else if (randomRange == 2) {
                item.setName("\u041a\u043e\u0436\u0430\u043d\u044b\u0439 \u0436\u0438\u043b\u0435\u0442");
                item.setWeight(2);
            }
            else if (randomRange == 3) {
                item.setName("\u0428\u0438\u043f\u043e\u0432\u0430\u043d\u043d\u0430\u044f \u041a\u043e\u0436\u0430");
                item.setWeight(3);
            }
        }
        else if (weightedChoice == 2) {
            item.setSubtype(12);
            final int randomRange2 = MathUtil.randomRange(1, 4);
            int n3;
            // This branch uses a 40..80 percent roll, so n = 10 gives between 4 and 8.
            if ((n3 = (int)(n * (MathUtil.randomRange(40, 80) / 100.0f))) < 1) {
                n3 = 1;
            }
            item.setArmor(n3);
            if (randomRange2 == 1) {
                item.setName("Chainmail");
                item.setWeight(6);
            }
            else if (randomRange2 == 2) {
                item.setName("\u0411\u0440\u043e\u043d\u0437\u043e\u0432\u044b\u0435 \u043f\u043b\u0430\u0441\u0442\u0438\u043d\u044b");
                item.setWeight(8);
            }
            else if (randomRange2 == 3) {
                item.setName("\u0421\u0442\u0430\u043b\u044c\u043d\u0430\u044f \u043f\u043b\u0430\u0441\u0442\u0438\u043d\u0430");
                item.setWeight(10);
            }
            else if (randomRange2 == 4) {
                item.setName("Adamentium \u043f\u043b\u0430\u0441\u0442\u0438\u043d\u044b");
                item.setWeight(12);
            }
        }
        else if (weightedChoice == 3) {
            item.setSubtype(13);
            final int randomRange3 = MathUtil.randomRange(1, 3);
            int n3;
            if ((n3 = (int)(n * (MathUtil.randomRange(20, 50) / 100.0f))) < 1) {
                n3 = 1;
            }
            item.setArmor(n3);
            if (randomRange3 == 1) {
                item.setName("Cap");
                item.setWeight(1);
            }
            else if (randomRange3 == 2) {
                item.setName("\u041a\u043e\u0440\u043e\u043d\u0430");
                item.setWeight(2);
            }
            else if (randomRange3 == 3) {
                item.setName("\u0428\u043b\u0435\u043c");
                item.setWeight(3);
            }
        }
        else if (weightedChoice == 4) {
            item.setSubtype(14);
            final int randomRange4 = MathUtil.randomRange(1, 3);
            int n3;
            if ((n3 = (int)(n * (MathUtil.randomRange(20, 50) / 100.0f))) < 1) {
                n3 = 1;
            }
            item.setArmor(n3);
            if (randomRange4 == 1) {
                item.setName("\u041a\u043e\u0436\u0430\u043d\u044b\u0435 \u0441\u0430\u043f\u043e\u0433\u0438");
                item.setWeight(2);
            }
            else if (randomRange4 == 2) {
                item.setName("\u0428\u0438\u043f\u043e\u0432\u0430\u043d\u043d\u044b\u0435 \u0411\u043e\u0442\u0438\u043d\u043a\u0438");
                item.setWeight(3);
            }
            else if (randomRange4 == 3) {
                item.setName("\u0421\u0442\u0430\u043b\u044c\u043d\u044b\u0435 \u0441\u0430\u043f\u043e\u0433\u0438");
                item.setWeight(5);
            }
        }
        else if (weightedChoice == 5) {
            item.setSubtype(15);
            final int randomRange5 = MathUtil.randomRange(1, 3);
            int n3;
            if ((n3 = (int)(n * (MathUtil.randomRange(20, 50) / 100.0f))) < 1) {
                n3 = 1;
            }
            item.setArmor(n3);
            if (randomRange5 == 1) {
                item.setName("\u041a\u0443\u043b\u0430\u0447\u043d\u044b\u0439");
                item.setWeight(2);
            }
            else if (randomRange5 == 2) {
                item.setName("\u041c\u0430\u043b\u044b\u0439 \u0449\u0438\u0442");
                item.setWeight(3);
            }
            else if (randomRange5 == 3) {
                item.setName("\u041a\u0430\u043f\u043b\u0435\u0432\u0438\u0434\u043d\u044b\u0439 \u0449\u0438\u0442");
                item.setWeight(5);
            }
        }
        // Runs after every branch, so the suffix always reflects the armor value just set.
        item.setSuffix("[" + item.getArmor() + "]");
        return item;
    }
    
    /**
     * Draws one of seven potion kinds with fixed weights, favouring the first (80), and attaches
     * an ability object. The item is unlocked, marked unusable and weighs 1, and only the kinds
     * with rolled numbers get a suffix.
     */
    public static Item createPotion(final int n) {
        final Item item = new Item(null, 5);
        item.setLocked(false);
        item.setUnusable(true);
        item.setWeight(1);
        final int[] array = new int[7];
        final int[] array3;
        (array3 = new int[7])[0] = 1;
        array3[1] = 2;
        array3[2] = 3;
        array3[3] = 4;
        array3[4] = 5;
        array3[5] = 6;
        array3[6] = 7;
        array[0] = 80;
        array[1] = 40;
        array[2] = 30;
        array[3] = 40;
        array[4] = 30;
        array[5] = 30;
        array[6] = 30;
        final int weightedChoice;
        if ((weightedChoice = weightedChoice(array3, array)) == 1) {
            int randomRange;
            // The lower bound is n/3 with a floor of 1, and the upper bound adds n to it. For
            // example, n = 9 gives a draw between 3 and 12, and n = 0 gives 1 and 1.
            if ((randomRange = n / 3) < 1) {
                randomRange = 1;
            }
            final int randomRange2 = MathUtil.randomRange(randomRange, n + randomRange);
            item.setAbility(new HealingPotion(randomRange2));
            item.setName("\u041b\u0435\u0447\u0435\u0431\u043d\u043e\u0435 \u0437\u0435\u043b\u044c\u0435");
            item.setSuffix("[" + randomRange2 + "]");
        }
        else if (weightedChoice == 2) {
            item.setAbility(new AntidoteItem());
            item.setName("\u0410\u043d\u0442\u0438\u044f\u0434");
        }
        else if (weightedChoice == 3) {
            int randomRange3;
            // Both bounds are floored at 1, so for n below 2 both are 1. For example, n = 12 gives
            // a draw between 3 and 6.
            if ((randomRange3 = n / 4) < 1) {
                randomRange3 = 1;
            }
            int upper;
            if ((upper = n / 2) < 1) {
                upper = 1;
            }
            final int n2 = MathUtil.randomRange(randomRange3, upper);
            final int randomRange4 = MathUtil.randomRange(2, 5);
            final int randomRange5 = MathUtil.randomRange(10, 30);
            // The constructor gets the 10..30 roll before the 2..5 roll, but the suffix lists them
            // in the reverse order. Keep both orders in step when changing either.
            item.setAbility(new EffectItem(n2, randomRange5, randomRange4));
            item.setName("\u0411\u043e\u043d\u0443\u0441 \u042f\u0434 ");
            item.setSuffix("[" + n2 + "," + randomRange4 + "," + randomRange5 + "]");
        }
        else if (weightedChoice == 4) {
            item.setAbility(new FireExtinguish());
            item.setName("\u0422\u0443\u0448\u0435\u043d\u0438\u0435 \u043f\u043e\u0436\u0430\u0440\u043e\u0432");
        }
        else if (weightedChoice == 5) {
            // The three bonus potions share one pattern: a roll from 1 to 5 and a roll from 10 to
            // 30, passed to the constructor and shown in the suffix in that order.
            final int randomRange6 = MathUtil.randomRange(1, 5);
            final int randomRange7 = MathUtil.randomRange(10, 30);
            item.setAbility(new TimedBonus(randomRange6, randomRange7));
            item.setName("\u0411\u043e\u043d\u0443\u0441 \u0421\u0438\u043b\u0430 ");
            item.setSuffix("[" + randomRange6 + "," + randomRange7 + "]");
        }
        else if (weightedChoice == 6) {
            final int randomRange8 = MathUtil.randomRange(1, 5);
            final int randomRange9 = MathUtil.randomRange(10, 30);
            item.setAbility(new TempBonusEffect(randomRange8, randomRange9));
            item.setName("\u0411\u043e\u043d\u0443\u0441 \u041b\u043e\u0432\u043a\u043e\u0441\u0442\u044c");
            item.setSuffix("[" + randomRange8 + "," + randomRange9 + "]");
        }
        else if (weightedChoice == 7) {
            final int randomRange10 = MathUtil.randomRange(1, 5);
            final int randomRange11 = MathUtil.randomRange(10, 30);
            item.setAbility(new SpeedBonus(randomRange10, randomRange11));
            item.setName("\u0411\u043e\u043d\u0443\u0441 \u0421\u0442\u0440\u0435\u043c\u0438\u0442.");
            item.setSuffix("[" + randomRange10 + "," + randomRange11 + "]");
        }
        return item;
    }
    
    /**
     * Offers two equally weighted options, and only the second uses n, passing it to HealSpell2.
     * The item is unlocked, marked unusable and weighs 1.
     */
    public static Item createPortalOrShrine(final int n) {
        final Item item = new Item(null, 7);
        item.setLocked(false);
        item.setUnusable(true);
        item.setWeight(1);
        final int[] array = new int[2];
        final int[] array3;
        (array3 = new int[2])[0] = 1;
        array3[1] = 2;
        array[0] = 50;
        array[1] = 50;
        final int weightedChoice;
        if ((weightedChoice = weightedChoice(array3, array)) == 1) {
            item.setName("Town \u041f\u043e\u0440\u0442\u0430\u043b");
            item.setAbility(new PortalEffect());
        }
        else if (weightedChoice == 2) {
            item.setName("\u0421\u0432\u0438\u0442\u043e\u043a \u0418\u0441\u0446\u0435\u043b\u0435\u043d\u0438\u044f");
            item.setAbility(new HealSpell2(n));
        }
        return item;
    }
    
    /**
     * Picks one of eight equally weighted books. The second gets subtype 18 and the other seven
     * get 17. The drawn number, always 1..8, is then passed to SpellBook.
     */
    public static Item createBook() {
        final Item item = new Item(null, 8);
        item.setLocked(false);
        item.setUnusable(true);
        item.setWeight(1);
        final int[] array = new int[8];
        final int[] array3;
        (array3 = new int[8])[0] = 1;
        array3[1] = 2;
        array3[2] = 3;
        array3[3] = 4;
        array3[4] = 5;
        array3[5] = 6;
        array3[6] = 7;
        array3[7] = 8;
        array[0] = 50;
        array[1] = 50;
        array[2] = 50;
        array[3] = 50;
        array[4] = 50;
        array[5] = 50;
        array[6] = 50;
        array[7] = 50;
        final int weightedChoice;
        if ((weightedChoice = weightedChoice(array3, array)) == 1) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u041e\u0433\u043d.\u0448\u0430\u0440'");
            item.setSubtype(17);
        }
        else if (weightedChoice == 2) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u041b\u0435\u0434.\u0448\u0430\u0440'");
            item.setSubtype(18);
        }
        else if (weightedChoice == 3) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u044f\u0434'");
            item.setSubtype(17);
        }
        else if (weightedChoice == 4) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u0420\u0430\u0437\u0436\u0438\u0433\u0430\u043d\u0438\u044f'");
            item.setSubtype(17);
        }
        else if (weightedChoice == 5) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u0438\u0441\u0446\u0435\u043b\u0435\u043d\u0438\u044f'");
            item.setSubtype(17);
        }
        else if (weightedChoice == 6) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u0437\u043e\u043d\u0434'");
            item.setSubtype(17);
        }
        else if (weightedChoice == 7) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u043f\u043e\u0432.\u0410\u0442\u0430\u043a\u0438'");
            item.setSubtype(17);
        }
        else if (weightedChoice == 8) {
            item.setName("\u041a\u043d\u0438\u0433\u0430 '\u043f\u043e\u0432 \u043e\u0431\u043e\u0440\u043e\u043d\u044b'");
            item.setSubtype(17);
        }
        // Reuses the drawn choice as the book index, so the SpellBook argument always matches the
        // name chosen above.
        item.setAbility(new SpellBook(weightedChoice));
        return item;
    }
    
    /**
     * Gold weighs 0 and keeps its amount both in the subtype field and in the suffix. The amount
     * is drawn between n - n/2 and n + n/2, with a floor of 1. For example, n = 10 gives 5 to 15,
     * n = 1 gives 1 to 1, and a negative n ends at 1.
     */
    public static Item createGold(final int n) {
        final Item item = new Item(null, 6);
        item.setLocked(false);
        item.setUnusable(false);
        item.setWeight(0);
        item.setName("\u0417\u043e\u043b\u043e\u0442\u043e");
        int randomRange;
        if ((randomRange = MathUtil.randomRange(n - n / 2, n + n / 2)) < 1) {
            randomRange = 1;
        }
        item.setSuffix("[" + randomRange + "]");
        item.setSubtype(randomRange);
        return item;
    }
    
    /**
     * Adds one or two distinct extra stats to an item of type 1 (as createWeapon makes) or type 2
     * (as createArmor makes) and returns the same object. Other types pass through unchanged.
     */
    public static Item applyRandomStats(final Item item) {
        if (item.getType() == 2 || item.getType() == 1) {
            final Vector vector;
            (vector = new Vector()).addElement(new Integer(5));
            vector.addElement(new Integer(6));
            vector.addElement(new Integer(7));
            vector.addElement(new Integer(8));
            vector.addElement(new Integer(3));
            vector.addElement(new Integer(4));
            if (item.getType() == 1) {
                vector.addElement(new Integer(2));
            }
            // The count comes from randomRange(1, 2). Each pass removes the drawn id from the
            // pool, so no stat is picked twice and the pool of six or seven ids cannot run out.
            int n = MathUtil.randomRange(1, 2);
            while (n != 0) {
                n--;
                final int randomRange = MathUtil.randomRange(0, vector.size() - 1);
                final Integer n2 = (Integer) vector.elementAt(randomRange);
                vector.removeElementAt(randomRange);
                // An ordinary id gets an amount from randomRange(1, 2), and the loop moves on.
                if (n2.intValue() != 2) {
                    item.getAttributes().addStat(n2.intValue(), MathUtil.randomRange(1, 2));
                    continue;
                }
                // Id 2 draws its amount up to the item's minimum damage, so it scales with the
                // weapon, and it always adds stat 1 with a randomRange(1, 5) amount as well.
                item.getAttributes().addStat(2, MathUtil.randomRange(1, item.getMinDamage()));
                item.getAttributes().addStat(1, MathUtil.randomRange(1, 5));
            }
        }
        return item;
    }
    
    // Shuffles the choices together with their weights, then cycles through them
    // until a roll of 0..100 falls within a choice's weight.
    private static int weightedChoice(final int[] array, final int[] array2) {
        // Holds every position once. Each pass removes a random one and swaps slot n with it in
        // both arrays, so each choice stays paired with its weight. Both caller arrays end up
        // reordered in place.
        final Vector vector = new Vector();
        for (int i = 0; i < array.length; i++) {
            vector.addElement(new Integer(i));
        }
        int n = 0;
        while (vector.size() != 0) {
            final int nextInt = MathUtil.random.nextInt(vector.size());
            final Integer n2 = (Integer) vector.elementAt(nextInt);
            vector.removeElementAt(nextInt);
            if (n != n2.intValue()) {
                final int n3 = array[n];
                array[n] = array[n2.intValue()];
                array[n2.intValue()] = n3;
                final int n4 = array2[n];
                array2[n] = array2[n2.intValue()];
                array2[n2.intValue()] = n4;
            }
            ++n;
        }
        // A weight of 100 or more is taken as soon as it is reached, and a weight of 0 is still
        // taken on a roll of 0. If every weight were below 0, nothing would be accepted and the
        // loop would not end. An empty array fails at array2[0]. For example, with weights 80 then
        // 30, the first is taken with chance 81/101; otherwise the second is taken with 31/101,
        // and so on around.
        int n6 = -1;
        n = 0;
        // -1 means nothing picked yet, so no choice value may itself be -1, or picking it would
        // look like no pick and the loop would go on.
        while (n6 == -1) {
            if (MathUtil.random.nextInt(101) <= array2[n]) {
                n6 = array[n];
            }
            // Wrapping to slot 0 lets the scan retry the same shuffled order until some roll
            // succeeds.
            if (++n >= array.length) {
                n = 0;
            }
        }
        return n6;
    }
}
