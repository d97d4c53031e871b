/*
 * Supplies the data behind the explore screen: six fixed category options and three fixed
 * playlists of ten songs each, for sleep, meditation and relaxation. The category list is pushed
 * to the view through showCategories. The three track getters return their lists to whoever calls
 * them and never touch the view. Every list is built from literals inside its method, so nothing
 * is read from storage or the network here. Apart from the view reference given at construction,
 * no state is kept between calls, so the constructor must run before loadCategories can report
 * anything.
 */
package com.veltavia.yoga.Fragments.explore.presenter;

import com.veltavia.yoga.Fragments.explore.model.ExploreOption;
import com.veltavia.yoga.Fragments.music.model.Song;
import java.util.ArrayList;

public class ExplorePresenter {

    /**
     * Set once by the constructor and read only by loadCategories; the track getters return their
     * lists directly instead of going through it.
     */
    private ExploreView view;


    /**
     * The view is stored without a null check. Passing null is accepted here, but it makes
     * loadCategories throw a NullPointerException when it reaches showCategories; the three track
     * getters still work.
     */
    public ExplorePresenter(ExploreView view) {
        this.view = view;
    }


    /**
     * Builds a new list on every call, so a caller may reorder or trim the result without changing
     * what the next call returns. Sequence numbers run 0 to 9 in insertion order. Each one matches
     * the song's list index and the number in its cover file name.
     */
    public ArrayList<Song> getSleepTracks() {

        ArrayList<Song> sleepTracks = new ArrayList<>();
        // Arguments follow Song's constructor order: a sequence number, a label, an integer passed
        // as 0 for every entry here, a length written as display text such as "2 min" rather than
        // a number, the audio file URL under the sleep folder, and a cover image URL whose file
        // name repeats the sequence number.
        sleepTracks.add(new Song(0, "A New Sleep ", 0, "2 min", "https://media.example/yoga_soundtrack/type/sleep/ES_A New Sleep - Arden Forest.mp3", "https://media.example/yoga_soundtrack/cover/sleep/0.jpg"));
        sleepTracks.add(new Song(1, "A Rising Sun", 0, "4 min", "https://media.example/yoga_soundtrack/type/sleep/ES_A Rising Sun - Alan Ellis.mp3", "https://media.example/yoga_soundtrack/cover/sleep/1.jpg"));
        sleepTracks.add(new Song(2, "Avenoir", 0, "3 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Avenoir - Mathilda Skonare Karlsson.mp3", "https://media.example/yoga_soundtrack/cover/sleep/2.png"));
        sleepTracks.add(new Song(3, "Oriro", 0, "2 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Oriro - Anders Schill Paulsen.mp3", "https://media.example/yoga_soundtrack/cover/sleep/3.jpg"));
        sleepTracks.add(new Song(4, "Remove The Complexities", 0, "2 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Remove The Complexities - Peter Sandberg.mp3", "https://media.example/yoga_soundtrack/cover/sleep/4.jpg"));
        sleepTracks.add(new Song(5, "Silent Memories", 0, "4 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Silent Memories - Calm Shores.mp3", "https://media.example/yoga_soundtrack/cover/sleep/5.jpg"));
        sleepTracks.add(new Song(6, "Sleeping Among Stars", 0, "3 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Sleeping Among Stars - Gavin Luke.mp3", "https://media.example/yoga_soundtrack/cover/sleep/6.jpg"));
        sleepTracks.add(new Song(7, "Solitude Island", 0, "4 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Solitude Island - Calm Shores.mp3", "https://media.example/yoga_soundtrack/cover/sleep/7.jpg"));
        sleepTracks.add(new Song(8, "The Sleep", 0, "6 min", "https://media.example/yoga_soundtrack/type/sleep/ES_The Sleep - Joseph Beg.mp3", "https://media.example/yoga_soundtrack/cover/sleep/8.jpg"));
        sleepTracks.add(new Song(9, "Somewhere In Between", 0, "3 min", "https://media.example/yoga_soundtrack/type/sleep/ES_Somewhere In Between - August Wilhelmsson.mp3", "https://media.example/yoga_soundtrack/cover/sleep/9.jpg"));

        return sleepTracks;
    }



    /**
     * Same pattern as getSleepTracks, with a separate fresh list of ten entries numbered 0 to 9.
     * Numbering restarts in each category, so a number identifies a song only together with the
     * list it came from.
     */
    public ArrayList<Song> getMeditationTracks() {

        ArrayList<Song> meditationTracks = new ArrayList<>();
        // Audio and cover URLs share the host and folder layout of the sleep entries, with
        // meditation as the category segment. Moving the hosted files therefore means editing
        // every URL literal in all three getters.
        meditationTracks.add(new Song(0, "The Golden Peas", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_1722 - The Golden Peas.mp3", "https://media.example/yoga_soundtrack/cover/meditation/0.jpg"));
        meditationTracks.add(new Song(1, "Strom", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Angsull - Strom.mp3", "https://media.example/yoga_soundtrack/cover/meditation/1.jpg"));
        meditationTracks.add(new Song(2, "Place of Light", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Ashkira - Place of Light (432 Hz) - 369.mp3", "https://media.example/yoga_soundtrack/cover/meditation/2.jpg"));
        meditationTracks.add(new Song(3, "Atomic Chant", 0, "4 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Atomic Chant - Joseph Beg.mp3", "https://media.example/yoga_soundtrack/cover/meditation/3.jpg"));
        meditationTracks.add(new Song(4, "Amber Glow", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Calm - Amber Glow.mp3", "https://media.example/yoga_soundtrack/cover/meditation/4.jpg"));
        meditationTracks.add(new Song(5, "Ever So Blue", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Calme - Ever So Blue.mp3", "https://media.example/yoga_soundtrack/cover/meditation/5.jpg"));
        meditationTracks.add(new Song(6, "Clear Western Sky", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Clear Western Sky - Chaxti.mp3", "https://media.example/yoga_soundtrack/cover/meditation/6.jpg"));
        meditationTracks.add(new Song(7, "Cryosleep", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Into Cryosleep - Joseph Beg.mp3", "https://media.example/yoga_soundtrack/cover/meditation/7.jpg"));
        meditationTracks.add(new Song(8, "DEX 1200", 0, "3 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Lucy - DEX 1200.mp3", "https://media.example/yoga_soundtrack/cover/meditation/8.jpg"));
        meditationTracks.add(new Song(9, "The Golden Peas", 0, "4 min", "https://media.example/yoga_soundtrack/type/meditation/ES_Nightcruise - The Golden Peas.mp3", "https://media.example/yoga_soundtrack/cover/meditation/9.jpg"));

        return meditationTracks;
    }

    /**
     * Third playlist, built the same way. Its entries are also numbered 0 to 9, overlapping the
     * numbers used by the sleep and meditation lists.
     */
    public ArrayList<Song> getRelaxationTracks() {


        ArrayList<Song> relaxationTracks = new ArrayList<>();
        relaxationTracks.add(new Song(0, "Ava", 0, "3 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Ava - Kasper Schill.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/0.jpg"));
        relaxationTracks.add(new Song(1,"Blood Orange", 0, "2 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Blood Orange - Arden Forest.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/1.jpg"));
        relaxationTracks.add(new Song(2,"Elation", 0, "3 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Elation - LUCHS.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/2.jpg"));
        relaxationTracks.add(new Song(3,"Calm Shores", 0, "4 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Frozen Tears - Calm Shores.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/3.jpg"));
        relaxationTracks.add(new Song(4,"Il Reste Du Temps", 0, "3 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Il Reste Du Temps - Lo Mimieux.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/4.jpg"));
        relaxationTracks.add(new Song(5,"That Great Goodnight", 0, "3 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Into That Great Goodnight - Gavin Luke.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/5.jpg"));
        relaxationTracks.add(new Song(6,"They Dream By Day", 0, "4 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_It Is Still Yours - They Dream By Day.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/6.jpg"));
        relaxationTracks.add(new Song(7,"Lo Mimieux", 0, "3 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_La Fille Sans Larmes - Lo Mimieux.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/7.jpg"));
        relaxationTracks.add(new Song(8,"Morning Lagoon", 0, "4 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_Morning Lagoon - Rand Aldo.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/8.jpg"));
        relaxationTracks.add(new Song(9,"The Space Between Us", 0, "3 min", "https://media.example/yoga_soundtrack/type/relaxation/ES_The Space Between Us - Amaranth Cove.mp3", "https://media.example/yoga_soundtrack/cover/relaxation/9.jpg"));

        return relaxationTracks;
    }


    /**
     * Builds the six category options and hands them to the view instead of returning them, so the
     * caller sees the result only through ExploreView.showCategories. Each call creates and sends
     * a new list.
     */
    public void loadCategories() {

        ArrayList<ExploreOption> optionList = new ArrayList<>();

        // Option numbers 0 to 5 follow insertion order, so each equals the option's position in
        // the list. The image argument is a bare file name, unlike the full URLs used for song
        // covers.
        optionList.add(new ExploreOption(0, "Poses", "images_poses.jpg"));
        optionList.add(new ExploreOption(1, "Classes", "images_classes.jpg"));
        optionList.add(new ExploreOption(2, "Nutrition", "images_nutrition_n.jpg"));
        optionList.add(new ExploreOption(3, "Meditation", "images_meditation.jpg"));
        optionList.add(new ExploreOption(4, "Relaxation", "images_relaxation.jpg"));
        optionList.add(new ExploreOption(5, "Sleep", "images_sleep.jpg"));

        // The list object itself is handed over and the presenter keeps no copy of it, so whatever
        // the view does with it afterwards is up to the view.
        view.showCategories(optionList);

    }

}
