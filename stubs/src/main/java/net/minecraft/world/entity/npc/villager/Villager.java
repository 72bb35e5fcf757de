// Stand-in for the newer API's villager: ages while a baby, and can be told to have no AI.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    private int age;
    private boolean noAi;

    public Villager(Level level) {
        super(level, 1.95f);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBaby() {
        return age < 0;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return noAi;
    }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) age++;
    }
}
