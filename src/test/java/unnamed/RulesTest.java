/*
 * Checks the rig's turning and stepping, effect loading and particle life on bare objects, without
 * the emulator.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.m3g.World;

import org.junit.Test;

/** The rules the game rests on: the rig's turning and stepping, effect files, particle life. */
public class RulesTest {

    /**
     * One step at zoom 1 in an empty World, whose pick never hits, so nothing blocks it; returns
     * the z translation.
     */
    static float step(int mode) {
        CameraRig rig = new CameraRig();
        rig.resetZoom(1.0f);
        rig.setMode(mode);
        rig.updateCollision(new World());
        return rig.getMatrix()[11];
    }

    @Test
    public void rigAngleWrapsWithinOneTurnAndBackwardStepsLessThanForward() {
        CameraRig rig = new CameraRig();
        // Turning by -1.5 from 0 wraps to 358.5, and 3 more gives 361.5, which wraps to 1.5.
        rig.rotateBy(-1.5f);
        assertEquals(358.5f, rig.angle, 1e-4f);
        rig.rotateBy(3.0f);
        assertEquals(1.5f, rig.angle, 1e-4f);
        assertEquals(-1.0f, step(CameraRig.MODE_FORWARD), 1e-4f);
        // Forward steps a full unit toward -z, backward only 1/1.5 of it, about 0.667 toward +z.
        assertEquals(1.0f / 1.5f, step(CameraRig.MODE_BACKWARD), 1e-4f);
    }

    @Test
    public void missingEffectFileIsReportedAsNotLoaded() {
        assertFalse(new EffectManager(new MapScene()).loadMap("no-such-map"));
    }

    @Test
    public void particleLifeStopsAboveZeroAndRespawnsUnderItsFadeStep() throws Exception {
        RandomUtil.init();
        RainParticles rain = new RainParticles(new CameraRig());
        Particle particle = new Particle();
        rain.spawn(particle);
        // With life 0.05 under the 0.1 fade step, fade leaves life as it is rather than taking it
        // below zero, and step then respawns the particle at full life.
        particle.life = 0.05f;
        particle.fadeStep = 0.1f;
        particle.fade();
        assertEquals(0.05f, particle.life, 0f);
        rain.step(particle);
        assertEquals(1.0f, particle.life, 0f);
        // A snow particle spawned at height 0 still fades, so it is recycled.
        Field random = RandomUtil.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(null, new Random() {
            public int nextInt() {
                return 0;
            }
        });
        SnowParticles snow = new SnowParticles(new CameraRig());
        Particle flake = new Particle();
        snow.spawn(flake);
        snow.step(flake);
        assertTrue(flake.life < 1.0f);
        RandomUtil.init();
    }
}
