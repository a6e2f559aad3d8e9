/*
 * Moves playback through an ordered list of discs, where each disc lists audio ids in track order.
 * The audio objects are looked up by id in a map built once in the constructor. Previous and next
 * stay within the current disc and otherwise cross to the last track of the preceding disc or the
 * first track of the following one. The result pairs the disc with the audio, and the hay* checks
 * only test these lookups for null.
 */
package com.cyrerel.audiolib.modelo;

import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.entidades.producto.Disco;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ManejadorReproduccion {
    private final List<Disco> mDiscos;
    private final TreeMap<Integer, Audio> mAudios;
    private Disco mDisco;
    private Audio mAudio;

    /**
     * Audios are indexed by id. If two share an id, the later one in the list replaces the
     * earlier.
     */
    public ManejadorReproduccion(List<Disco> discos, List<Audio> audios) {
        mDiscos = discos;
        mAudios = new TreeMap<>();
        for (Audio audio : audios) {
            mAudios.put(audio.getId(), audio);
        }
    }

    public Audio getAudio(int idPista) {
        return mAudios.get(idPista);
    }

    public boolean hayPistaAnterior(int idPista) {
        return getPistaAnterior(idPista) != null;
    }

    public boolean hayPistaSiguiente(int idPista) {
        return getSiguientePista(idPista) != null;
    }

    public List<Audio> getAudiosDisco(Disco disco) {
        ArrayList<Audio> listado = new ArrayList<>(disco.getAudios().size());
        for (Integer idAudio : disco.getAudios()) {
            listado.add(mAudios.get(idAudio));
        }
        return listado;
    }

    /**
     * Scans in list order, so if an id appears on several discs the first disc wins. Both
     * neighbour lookups start from that disc.
     */
    public Disco buscarDiscoConAudio(int idAudio) {
        for (Disco d : mDiscos) {
            for (int id : d.getAudios()) {
                if (id == idAudio) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Example with discs D1 [1,2] and D2 [3,4]: id 2 gives D1 with 1, and id 3 crosses back to D1
     * with 2. Id 1 gives null because D1 is the first disc.
     */
    public DiscoYAudio getPistaAnterior(int idAudio) {
        Disco dActual = buscarDiscoConAudio(idAudio);
        if (dActual != null) {
            int indicePista = dActual.getAudios().indexOf(idAudio);
            if (indicePista != 0) {
                return new DiscoYAudio(dActual, mAudios.get(dActual.getAudios().get(indicePista - 1)));
            } else {
                int indiceDisco = mDiscos.indexOf(dActual);
                if (indiceDisco > 0) {
                    Disco anterior = mDiscos.get(indiceDisco - 1);
                    return new DiscoYAudio(anterior, mAudios.get(anterior.getAudios().get(anterior.getAudios().size() - 1)));
                }
            }
        }
        return null;
    }

    /**
     * Mirror of getPistaAnterior. With the same discs, id 3 gives D2 with 4, id 2 crosses forward
     * to D2 with 3, and id 4 gives null.
     */
    public DiscoYAudio getSiguientePista(int idAudio) {
        Disco dActual = buscarDiscoConAudio(idAudio);
        if (dActual != null) {
            int indicePista = dActual.getAudios().indexOf(idAudio);
            if (indicePista != dActual.getAudios().size() - 1) {
                return new DiscoYAudio(dActual, mAudios.get(dActual.getAudios().get(indicePista + 1)));
            } else {
                int indiceDisco = mDiscos.indexOf(dActual);
                if (indiceDisco < mDiscos.size() - 1) {
                    Disco siguiente = mDiscos.get(indiceDisco + 1);
                    return new DiscoYAudio(siguiente, mAudios.get(siguiente.getAudios().get(0)));
                }
            }
        }
        return null;
    }

    public static class DiscoYAudio {
        private final Disco disco;
        private final Audio audio;

        public DiscoYAudio(Disco disco, Audio audio) {
            this.disco = disco;
            this.audio = audio;
        }

        public Disco getDisco() {
            return disco;
        }

        public Audio getAudio() {
            return audio;
        }
    }
}
