// Stand-in for the report engine's com.fr.data.dao.CompatiableIDFCMapper: a column holding the id of another
// stored object; the platform only names the type (an output action may return one, EmailNotification none).
package com.fr.data.dao;

public abstract class CompatiableIDFCMapper {
}
