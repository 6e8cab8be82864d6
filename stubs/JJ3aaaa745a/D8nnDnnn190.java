// Stand-in for the obfuscated video player's event interface (outside code).
package JJ3aaaa745a;

public interface D8nnDnnn190 {
    /** Player listener: BllB408ll2l is told each new playback state (1 idle, 3 ready, 4 ended). */
    interface B519dd2dBdd_2 {
        void BllB408ll2l(int state);
    }
}
