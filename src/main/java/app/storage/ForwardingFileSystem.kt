/*
 * Wraps another okio FileSystem and hands each file operation to it with the same arguments,
 * returning whatever the delegate returns. Only metadataOrNull adds a step: when the delegate
 * reports a symlink target, it builds a fresh FileMetadata with the same field values instead of
 * returning the delegate's object. Closing this wrapper closes the delegate too, so both share one
 * lifetime.
 */
package app.storage

import okio.FileHandle
import okio.FileMetadata
import okio.FileSystem
import okio.Path
import okio.Sink
import okio.Source

/**
 * A [FileSystem] that forwards all calls to [delegate].
 */
class ForwardingFileSystem(
    val delegate: FileSystem
) : FileSystem() {


    /**
     * Null from the delegate stays null; metadata without a symlink target is returned as the very
     * same object.
     */
    override fun metadataOrNull(path: Path): FileMetadata? {
      return delegate.metadataOrNull(path)?.let { metadata ->
        // Metadata with a symlink target is rebuilt with the same values.
        metadata.symlinkTarget?.let { symlinkTarget ->
          FileMetadata(
              isRegularFile = metadata.isRegularFile,
              isDirectory = metadata.isDirectory,
              symlinkTarget = symlinkTarget,
              size = metadata.size,
              createdAtMillis = metadata.createdAtMillis,
              lastModifiedAtMillis = metadata.lastModifiedAtMillis,
              lastAccessedAtMillis = metadata.lastAccessedAtMillis,
              extras = metadata.extras
          )
        } ?: metadata
      }
    }

    override fun source(file: Path): okio.Source {
        return delegate.source(file)
    }

    /**
     * The mustCreate flag goes through untouched, so the delegate decides what happens when the
     * file already exists.
     */
    override fun sink(file: Path, mustCreate: Boolean): okio.Sink {
        return delegate.sink(file, mustCreate)
    }

    override fun createDirectory(dir: Path, mustCreate: Boolean) {
        delegate.createDirectory(dir, mustCreate)
    }

    override fun atomicMove(source: Path, target: Path) {
        delegate.atomicMove(source, target)
    }

    override fun delete(path: Path, mustExist: Boolean) {
        delegate.delete(path, mustExist)
    }

    /**
     * Yields the class's simple name around the delegate's own text, for example
     * ForwardingFileSystem(<delegate's toString>).
     */
    override fun toString(): String {
        return "${ForwardingFileSystem::class.simpleName}($delegate)"
    }

    /**
     * The delegate is closed as well, so it must not be used through any other reference
     * afterwards.
     */
    override fun close() {
        delegate.close()
    }

    override fun appendingSink(file: Path, mustExist: Boolean): Sink {
      return delegate.appendingSink(file, mustExist)
    }

    override fun canonicalize(path: Path): Path = delegate.canonicalize(path)

    override fun list(dir: Path): List<Path> = delegate.list(dir)

    override fun listOrNull(dir: Path): List<Path>? = delegate.listOrNull(dir)

    override fun openReadOnly(file: Path): FileHandle = delegate.openReadOnly(file)

    /**
     * Both flags pass through unchanged; any conflict between them is resolved by the delegate.
     */
    override fun openReadWrite(file: Path, mustCreate: Boolean, mustExist: Boolean): FileHandle =
        delegate.openReadWrite(file, mustCreate, mustExist)

    override fun createSymlink(source: Path, target: Path) {
        delegate.createSymlink(source, target)
    }
}
