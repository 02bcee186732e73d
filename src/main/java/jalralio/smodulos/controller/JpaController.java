/*
 * Base for single-entity lookups: a subclass fixes the entity class, the factory must be set
 * before find, and each find opens its own EntityManager and closes it in finally, even when the
 * lookup throws.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Lee entidades de una clase con un EntityManager de la fábrica dada
 */
public abstract class JpaController {

    private final Class<?> entityClass;
    private EntityManagerFactory emf;

    protected JpaController(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public Object find(Object id) {
        EntityManager em = emf.createEntityManager();
        try {
            return em.find(entityClass, id);
        } finally {
            em.close();
        }
    }
}
