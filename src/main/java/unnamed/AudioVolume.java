package unnamed;

public class AudioVolume {
    // SKELETON
    public static AudioVolume getInstance() { return new AudioVolume(); }
    public void setVolume(float volume) {}
}
